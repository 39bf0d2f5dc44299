/*
 * Shows an onboarding error in a dialog whose message and single confirm button label both depend
 * on the exception's error type. Confirming normally just reports dismissal through onDismissed.
 * For the Wi-Fi-disallowed case it instead disables the button, turns Wi-Fi off and waits on a
 * connectivity receiver before reporting. Cancel and back also call onDismissed before the base
 * handling runs, so the caller learns of those closes too.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.Bundle
import android.support.annotation.StringRes
import android.widget.Button
import android.widget.TextView
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType.AGENT_VALIDATION
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType.APPLICATION_OBSOLETE
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType.NO_CONNECTIVITY
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType.WI_FI_DISALLOWED
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.network.ConnectivityChangeReceiver
import com.cyvafen.pesa.network.NetworkStatusController

/**
 * The button label is fixed at construction from the error type via getButtonText, while the
 * message is set later in onCreate.
 */
class OnboardingExceptionDialog(
    context: Context,
    private val exception: OnboardingException,
    private val onDismissed: (Unit.() -> Unit)
) : Dialog(
    context,
    contentId = R.layout.dialog_onboarding_exception,
    titleId = R.string.dear_customer,
    dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, exception.type.getButtonText())
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches are ignored, so the dialog closes only through its button or back, both
        // of which notify the caller.
        setCanceledOnTouchOutside(false)
        // Agent validation errors show the exception's own text; every other type gets a fixed
        // string chosen by ErrorType.message.
        if (exception.type == AGENT_VALIDATION) {
            findViewById<TextView>(R.id.message).text = exception.message
        } else {
            findViewById<TextView>(R.id.message).text = exception.type.message
        }
    }

    override fun onConfirmClicked() {
        if (exception.type == WI_FI_DISALLOWED) {
            // The disabled button blocks repeat taps while Wi-Fi is being switched off; the dialog
            // stays open until the wait below emits.
            findViewById<Button>(R.id.confirm).apply {
                isEnabled = false
                text = context.getString(R.string.turning_off)
            }
            disableWifiAndDismiss()
        } else {
            onDismissed(Unit)
        }
    }

    private fun disableWifiAndDismiss() {
        // The receiver is registered before Wi-Fi is disabled so the connectivity broadcast caused
        // by the switch is not missed.
        val dismissAfterWifiDisabled = ConnectivityChangeReceiver()
        context.applicationContext.registerReceiver(
            dismissAfterWifiDisabled,
            IntentFilter(CONNECTIVITY_ACTION)
        )
        val switchFromWiFiToMobileNetworkTimeoutSeconds = context.resources
            .getInteger(R.integer.switchFromWiFiToMobileNetworkTimeoutSeconds)

        val networkStatusController = NetworkStatusController(context)
        networkStatusController.disableWifi()

        // On each emission doOnNext unregisters the receiver first, and only then does the
        // subscriber pass the value on to onDismissed.
        dismissAfterWifiDisabled
            .onceAcquiredOrAfterTimeoutOf(switchFromWiFiToMobileNetworkTimeoutSeconds)
            .doOnNext { context.applicationContext.unregisterReceiver(dismissAfterWifiDisabled) }
            .subscribe { onDismissed(it) }
    }

    override fun onCancelClicked() {
        // The caller is notified before the base class handles the cancel.
        onDismissed(Unit)
        super.onCancelClicked()
    }

    override fun onBackPressed() {
        onDismissed(Unit)
        super.onBackPressed()
    }

    /**
     * Both network error types share the connect-to-network text; for the remaining types, the
     * critical flag chooses between the critical and retry messages.
     */
    private val ErrorType.message: String
        get() = context.getString(
            when (this) {
                WI_FI_DISALLOWED, NO_CONNECTIVITY -> R.string.make_sure_that_you_are_connected_to_tigo_network
                APPLICATION_OBSOLETE -> R.string.this_version_of_the_application_is_no_longer_supported
                else -> if (critical) R.string.critical_error_occurred else R.string.something_went_wrong_please_try_again
            }
        )

}

/**
 * Cases are checked top to bottom, so the three named types win over the critical flag; e.g.
 * APPLICATION_OBSOLETE gets the Play Store label whatever its critical flag is.
 */
@StringRes
private fun ErrorType.getButtonText() = when {
    this == APPLICATION_OBSOLETE -> R.string.go_to_play_store
    this == WI_FI_DISALLOWED -> R.string.turn_off
    this == AGENT_VALIDATION -> R.string.ok
    this.critical -> R.string.close_application
    else -> R.string.try_again
}
