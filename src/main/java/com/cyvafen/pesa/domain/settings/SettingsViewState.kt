/*
 * Holds the settings screen's state as an immutable value and folds partial updates into it
 * through the plus operator, with each branch returning a copy that replaces only the fields that
 * update touches. The PIN itself is never stored; only a mask character and a length are kept and
 * expanded when read. Most updates also close any open dialog. A new API state keeps the
 * PIN-changed confirmation open but hides any other dialog. toString prints only non-identifying
 * fields.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.settings.ChangeableField.EMAIL
import com.cyvafen.pesa.domain.settings.ChangeableField.PIN
import com.cyvafen.pesa.domain.settings.DialogDisplayedViewState.Companion.HIDE
import com.cyvafen.pesa.domain.settings.DisplayedDialog.PIN_CHANGED_SUCCESSFULLY
import java.util.Locale

data class SettingsViewState(
        val email: String,
        val language: Locale,
        private val pinMask: Char,
        private val pinLength: Int,
        val fullName: String? = null,
        val msisdn: String? = null,
        val registrationDate: String? = null,
        val deviceList: DeviceList,
        val dialogDisplayedViewState: DialogDisplayedViewState? = null,
        private val apiState: ApiState = IDLE) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Builds a placeholder from the mask and the length, so a mask of '*' and a length of 4 gives
     * "****".
     */
    val pin: String
        get() = pinMask.toString().repeat(pinLength)

    operator fun plus(partialState: PartialSettingsViewState): SettingsViewState = when (partialState) {
        is DevicesListChangedViewState -> copy(deviceList = partialState.deviceList)
        is DialogDisplayedViewState -> copy(dialogDisplayedViewState = partialState)
        is FieldChangedViewState -> when (partialState.field) {
            // A changed email replaces the stored value and closes whatever dialog was open.
            EMAIL -> copy(email = partialState.value, dialogDisplayedViewState = HIDE)
            // A PIN change stores no value; it only opens the success dialog, whose display the
            // next API state leaves in place.
            PIN -> copy(dialogDisplayedViewState = DialogDisplayedViewState(PIN_CHANGED_SUCCESSFULLY))
        }
        is AccountInformationViewState -> copy(
                fullName = partialState.fullName,
                msisdn = partialState.msisdn,
                registrationDate = partialState.registrationDate)
        is DisplayApiState -> copy(
                dialogDisplayedViewState = if (dialogDisplayedViewState?.dialog == PIN_CHANGED_SUCCESSFULLY)
                    dialogDisplayedViewState
                else
                    HIDE, apiState = partialState.apiState)
        is AllDevicesDeregistered -> copy(dialogDisplayedViewState = HIDE)
        is DisplayNewLanguage -> copy(language = partialState.newLanguage, dialogDisplayedViewState = HIDE)
    }

    /**
     * Email, name, number, registration date and devices are omitted so this state can be logged.
     */
    override fun toString(): String =
            "SettingsViewState(language=$language, dialogDisplayedViewState=$dialogDisplayedViewState, " +
                    "apiState=$apiState, [other sensitive data obfuscated])"
}
