/*
 * Shows the user's account settings and registered devices, and turns taps into intention events
 * for a SettingsPresenter. Clicks and dialog confirmations push values into private
 * PublishSubjects. The presenter, bound in onResume, receives them through read-only observables
 * returned by the intention methods. It answers with a SettingsViewState that render draws: text
 * fields, the device list, the dialog to show, and the loading or error state. Saved state is
 * rebuilt from JSON by deserializeState.
 */
package com.cyvafen.pesa.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.ChangeEmailDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesViewState
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceViewState
import com.cyvafen.pesa.domain.settings.DialogDisplayedViewState
import com.cyvafen.pesa.domain.settings.DisplayDeregisterDeviceIntention
import com.cyvafen.pesa.domain.settings.DisplayDialogIntention
import com.cyvafen.pesa.domain.settings.DisplayInfoDeviceIntention
import com.cyvafen.pesa.domain.settings.DisplayedDialog
import com.cyvafen.pesa.domain.settings.InfoDeviceDisplayedViewState
import com.cyvafen.pesa.domain.settings.SettingsPresenter
import com.cyvafen.pesa.domain.settings.SettingsView
import com.cyvafen.pesa.domain.settings.SettingsViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp
import com.cyvafen.pesa.show
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Serves both as the screen's fragment and as the SettingsView contract the presenter binds to.
 */
class SettingsFragment :
    RxFragment<SettingsView, SettingsViewState>(),
    SettingsView {

    /**
     * Labels log output and API error handling as coming from the view layer.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Carries every request to open a dialog, including the DisplayInfoDeviceIntention and
     * DisplayDeregisterDeviceIntention subtypes. A PublishSubject keeps nothing, so taps made
     * while no observer is subscribed reach no one.
     */
    private val displayDialogIntentions = PublishSubject.create<DisplayDialogIntention>()
    private val deregisterDeviceIntentions = PublishSubject.create<DeregisterDeviceIntention>()
    private val deregisterAllDevicesIntentions =
        PublishSubject.create<DeregisterAllDevicesIntention>()
    /**
     * Emits Unit once the user acknowledges the PIN-changed dialog.
     */
    private val pinChangeSuccessConsumedIntentions = PublishSubject.create<Unit>()
    private val changeEmailIntentions = PublishSubject.create<ChangeEmailIntention>()
    private val changeLanguageIntentions = PublishSubject.create<ChangeLanguageIntention>()
    private val changePinIntentions = PublishSubject.create<ChangePinIntention>()
    /**
     * Receives the reaction the user picks in the API error dialog, forwarded by handleApiState.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    /**
     * Kept as a field so that idle and ongoing API states can dismiss the error dialog opened by
     * an earlier error state.
     */
    private val apiErrorDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * The getter builds a new parsing lambda on each access. The anonymous TypeReference subclass
     * gives Jackson the full SettingsViewState type to read the JSON into.
     */
    override val deserializeState: (String) -> SettingsViewState
        get() = {
            ParserProvider.instance.readValue(
                it,
                object : TypeReference<SettingsViewState>() {}
            )
        }

    /**
     * The PIN length comes from one resource and is passed to both the interactor and the
     * presenter. The masking character is the first character of pin_char, or '*' when that string
     * is empty.
     */
    override val createPresenter: (SettingsViewState?) -> RxPresenter<SettingsView, SettingsViewState>
        get() = {
            SettingsPresenter(
                AndroidSchedulers.mainThread(),
                fromServices {
                    // Built inside fromServices, which supplies preferences, api and
                    // getCachedParameters. The two callbacks call restartApp and restart on the
                    // main activity.
                    SettingsInteractor(
                        preferences,
                        api,
                        getCachedParameters.supportedLocales,
                        { inMainActivity { restartApp() } },
                        { inMainActivity { restart() } },
                        resources.getInteger(R.integer.pinLength)
                    )
                },
                resources.getInteger(R.integer.pinLength),
                resources.getString(R.string.pin_char).firstOrNull() ?: '*'
            )
        }

    /**
     * Draws the sections in a fixed order: text, device list, dialog, API state. A null
     * dialogDisplayedViewState leaves any open dialog as it is. A non-null one either shows the
     * matching dialog or, when getDialogFor gives null, dismisses the current one.
     */
    override fun render(viewState: SettingsViewState) {
        renderTopSection(viewState)
        renderAccountInfo(viewState)
        renderDeviceList(viewState)
        viewState.dialogDisplayedViewState?.let { dialogViewState ->
            inMainActivity {
                getDialogFor(dialogViewState)?.let { dialog ->
                    showDialog(dialog)
                } ?: dismissDialog()
            }
        }
        renderApiState(viewState.currentApiState)
    }

    /**
     * Listeners are set again on every render. setOnClickListener replaces the previous listener,
     * so repeated renders do not stack them.
     */
    private fun renderTopSection(viewState: SettingsViewState) {
        requireView().findViewById<TextView>(R.id.email).apply {
            // An empty email shows the email_not_set text instead of a blank field.
            text = viewState.email.ifEmpty { getString(R.string.email_not_set) }
        }
        requireView().findViewById<Button>(R.id.change_email).setOnClickListener {
            displayDialogIntentions
                .onNext(DisplayDialogIntention(DisplayedDialog.CHANGE_EMAIL))
        }
        requireView().findViewById<TextView>(R.id.language).apply {
            // getDisplayNameFor yields a string resource id, which getString resolves to a
            // localized name.
            text = getString(SupportedLanguages.getDisplayNameFor(viewState.language))
        }
        requireView().findViewById<Button>(R.id.change_language).setOnClickListener {
            displayDialogIntentions
                .onNext(DisplayDialogIntention(DisplayedDialog.CHANGE_LANGUAGE))
        }
        requireView().findViewById<TextView>(R.id.pin).apply {
            text = viewState.pin
        }
        requireView().findViewById<Button>(R.id.change_pin).setOnClickListener {
            displayDialogIntentions
                .onNext(DisplayDialogIntention(DisplayedDialog.CHANGE_PIN))
        }
    }

    private fun renderAccountInfo(viewState: SettingsViewState) {
        requireView().findViewById<TextView>(R.id.receiver).apply {
            text = viewState.fullName
        }
        requireView().findViewById<TextView>(R.id.msisdn).apply {
            text = viewState.msisdn
        }
        requireView().findViewById<TextView>(R.id.registration_date).apply {
            text = viewState.registrationDate
        }
    }

    /**
     * The header is formatted with the device count, so it reads 3 when the list holds three
     * devices.
     */
    private fun renderDeviceList(viewState: SettingsViewState) {
        requireView().findViewById<TextView>(R.id.devices_list_category).apply {
            text = getString(
                R.string.list_of_devices,
                viewState.deviceList.devices.size
            )
        }
        requireView().findViewById<DevicesListView>(R.id.devices_list).apply {
            render(viewState.deviceList.devices)
        }
    }

    /**
     * Idle hides the loading overlay and Ongoing shows it; both close any error dialog. Error
     * hides the overlay and hands the state to handleApiState, whose reaction returns through
     * apiErrorReactionIntentions.
     */
    private fun renderApiState(apiState: ApiState) {
        when (apiState) {
            is IdleState -> requireView()
                .findViewById<FrameLayout>(R.id.loading)
                .hide()
                .also { apiErrorDialog.dismiss() }

            is OngoingState -> requireView()
                .findViewById<FrameLayout>(R.id.loading)
                .show()
                .also { apiErrorDialog.dismiss() }

            is ErrorState -> {
                requireView()
                    .findViewById<FrameLayout>(R.id.loading)
                    .visibility = View.GONE
                handleApiState(context,
                    tag.method("renderApiState"),
                    apiState,
                    requireView().findViewById(R.id.loading),
                    apiErrorReactionIntentions,
                    dialog = apiErrorDialog
                )
            }
        }
    }

    /**
     * Casts viewState to the subtype that matches its dialog value. The presenter must pair them,
     * for example CHANGE_PIN with ChangePinDisplayedViewState, or the cast throws
     * ClassCastException. Each dialog's confirm callback publishes an intention rather than
     * changing state itself.
     */
    fun getDialogFor(viewState: DialogDisplayedViewState): Dialog? =
        when (viewState.dialog) {
            null -> null
            DisplayedDialog.CHANGE_EMAIL ->
                ChangeEmailDialog(
                    requireContext(),
                    (viewState as ChangeEmailDisplayedViewState).content,
                    { newEmail, repeatedEmail ->
                        changeEmailIntentions
                            .onNext(ChangeEmailIntention(newEmail, repeatedEmail))
                    }
                )

            DisplayedDialog.CHANGE_LANGUAGE ->
                with(viewState as ChangeLanguageDisplayedViewState) {
                    ChangeLanguageDialog(
                        requireContext(),
                        supportedLocales,
                        currentLanguage,
                        { changeLanguageIntentions.onNext(ChangeLanguageIntention(it)) }
                    )
                }

            DisplayedDialog.CHANGE_PIN ->
                ChangePinDialog(
                    requireContext(),
                    (viewState as ChangePinDisplayedViewState).content,
                    onConfirm = { oldPin, newPin, repeatedPin ->
                        changePinIntentions
                            .onNext(ChangePinIntention(oldPin, newPin, repeatedPin))
                    }
                )

            // Confirming here sends DisplayDeregisterDeviceIntention(device) on the dialog
            // subject, so the presenter can move on to the DEREGISTER_DEVICE dialog for that same
            // device.
            DisplayedDialog.INFO_DEVICE ->
                with(viewState as InfoDeviceDisplayedViewState) {
                    InfoDeviceDialog(
                        requireContext(),
                        device,
                        { displayDialogIntentions.onNext(DisplayDeregisterDeviceIntention(it)) }
                    )
                }

            // After the cast, viewState is smart-cast, so the callback pairs the state's device
            // with the PIN typed into the dialog.
            DisplayedDialog.DEREGISTER_DEVICE ->
                DeregisterDeviceDialog(
                    requireContext(),
                    (viewState as DeregisterDeviceViewState).pin,
                    R.string.device_deregistration,
                    R.string.to_deregister_device_enter_your_pin,
                    { deregisterDeviceIntentions.onNext(DeregisterDeviceIntention(viewState.device, it)) }
                )

            // Reuses DeregisterDeviceDialog with different title and prompt resources. Its
            // callback carries only the PIN, since no single device is involved.
            DisplayedDialog.DEREGISTER_ALL ->
                DeregisterDeviceDialog(
                    requireContext(),
                    (viewState as DeregisterAllDevicesViewState).pin,
                    R.string.all_devices_deregistration,
                    R.string.to_deregister_all_devices_enter_your_pin,
                    { deregisterAllDevicesIntentions.onNext(DeregisterAllDevicesIntention(it)) }
                )

            // The callback reports that the success message was seen, letting the presenter clear
            // this dialog from the state.
            DisplayedDialog.PIN_CHANGED_SUCCESSFULLY ->
                PinChangeSuccessDialog(
                    requireContext(),
                    { pinChangeSuccessConsumedIntentions.onNext(Unit) }
                )

            else -> null
        }.also {
            // Only a dialog type without a matching branch is logged
            if (it != null || viewState.dialog == null)
                return@also
            logError(tag.method("getDialogFor")) {
                "Unrecognized ${DisplayedDialog::class.java.simpleName} value: " +
                    "${viewState.dialog}. No dialog displayed. Incomplete implementation?"
            }
        }

    /**
     * Inflates without attaching to the container; the fragment framework adds the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater?.inflate(R.layout.settings_fragment, container, false)

    /**
     * Binds the presenter on each resume, so the intention observables are requested again at that
     * point. These two listeners are set here because they do not depend on the view state.
     */
    override fun onResume() {
        super.onResume()
        presenter.bindIntentions(this)
        requireView().findViewById<TextView>(R.id.deregister_all).setOnClickListener {
            displayDialogIntentions
                .onNext(DisplayDialogIntention(DisplayedDialog.DEREGISTER_ALL))
        }
        requireView().findViewById<DevicesListView>(R.id.devices_list).apply {
            viewButtonClickListener = {
                displayDialogIntentions.onNext(DisplayInfoDeviceIntention(it))
            }
        }
        inMainActivity {
            // Gives the shared toolbar the settings title and marks the SELFCARE_TAB navigation
            // tab.
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.settings
                ),
                Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Navigates to the root screen, then returns true to report that back was handled.
     */
    override fun onBackPressed() = goToRoot().let { true }

    /**
     * hide() exposes the subject only as an Observable, so the presenter can subscribe but cannot
     * emit. `!!` turns the platform type into a non-null one.
     */
    override fun displayDialogIntentions() =
        displayDialogIntentions.hide()!!

    override fun apiErrorReactionIntentions() =
        apiErrorReactionIntentions.hide()!!

    override fun deregisterDeviceIntentions() =
        deregisterDeviceIntentions.hide()!!

    override fun deregisterAllDevicesIntentions() =
        deregisterAllDevicesIntentions.hide()!!

    override fun changeEmailIntentions() =
        changeEmailIntentions.hide()!!

    override fun changeLanguageIntentions() =
        changeLanguageIntentions.hide()!!

    override fun changePinIntentions() =
        changePinIntentions.hide()!!

    /**
     * Completes the SettingsView contract with the read-only stream of acknowledgements from the
     * PIN-changed dialog.
     */
    override fun pinChangeSuccessConsumed() =
        pinChangeSuccessConsumedIntentions.hide()!!
}
