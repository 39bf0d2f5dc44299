/*
 * Holds the personal information screen's state as an immutable value and moves it forward by
 * folding partial updates into copies through the plus operator. Each partial state touches only
 * its own fields, and several of them also close whatever dialog is open. The private API state is
 * exposed through ApiAwareViewState. The PIN is only ever shown as a masked string, and toString
 * leaves out the personal fields.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.settings.DeviceList
import java.util.Locale

/**
 * The email and EMAIL fields are separate: only EMAIL is updated by plus, while email keeps its
 * constructor value.
 */
data class PersonalinfoViewState(
    val email: String,
    val language: Locale,
    private val pinMask: Char,
    private val pinLength: Int,
    val fullName: String? = null,
    val msisdn: String? = null,
    val registrationDate: String? = null,
    val dob: String? = null,
    val registrationStatus: String? = null,
    val CustomerType: String? = null,
    val dialogDisplayedViewState: DialogDisplayedViewState? = null,
    val EMAIL: String? = null,
    val PUK: String? = null,
    val RegisterIcon: Boolean? = null,
    val deviceList: DeviceList,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {
    /**
     * Maps the private apiState to the interface property, so it reads IDLE until a
     * DisplayApiState arrives.
     */
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Builds a new instance with copy and never changes the receiver, so callers must keep the
     * returned value.
     */
    operator fun plus(partialState: PartialSettingsViewState): PersonalinfoViewState {
        // With no else branch, this when must cover every PartialSettingsViewState subtype, so a
        // new subtype needs a branch here.
        return when (partialState) {
            is DevicesListChangedViewState -> copy(deviceList = partialState.deviceList)
            is DialogDisplayedViewState -> copy(dialogDisplayedViewState = partialState)
            is FieldChangedViewState -> when (partialState.field) {
                // The new email goes into EMAIL, and the dialog is hidden in the same copy.
                ChangeableField.EMAIL -> copy(
                    dialogDisplayedViewState = DialogDisplayedViewState.HIDE,
                    EMAIL = (partialState.value)
                )
                // The changed value is not stored; pinMask and pinLength stay the same, and only
                // the success dialog is shown.
                ChangeableField.PIN -> copy(
                    dialogDisplayedViewState = DialogDisplayedViewState(DisplayedDialog.PIN_CHANGED_SUCCESSFULLY)
                )
            }
            
            is AccountInformationViewState -> copy(
                fullName = partialState.fullName,
                msisdn = partialState.msisdn,
                registrationDate = partialState.registrationDate,
                dob = partialState.dob,
                registrationStatus = partialState.registrationStatus,
                CustomerType = partialState.CustomerType,
                EMAIL = partialState.EMAIL,
                PUK = partialState.PUK,
                RegisterIcon = partialState.RegisterIcon
            )
            is DisplayApiState -> copy(
                apiState = partialState.apiState,
                // keep the pin-changed dialog, hide any other dialog when the new api state arrives
                dialogDisplayedViewState = if (dialogDisplayedViewState?.dialog == DisplayedDialog.PIN_CHANGED_SUCCESSFULLY) dialogDisplayedViewState else DialogDisplayedViewState.HIDE
            )
           
            is AllDevicesDeregistered -> copy(
                // hide the dialog once all devices are deregistered
                dialogDisplayedViewState = DialogDisplayedViewState.HIDE
            )
            is DisplayNewLanguage -> copy(
                language = partialState.newLanguage,
                // hide any dialog after changing language
                dialogDisplayedViewState = DialogDisplayedViewState.HIDE
            )
        }
    }
    // prevent private data from being logged
    override fun toString() = "SettingsViewState(language=$language," +
            " dialogDisplayedViewState=$dialogDisplayedViewState," +
            " apiState=$apiState," +
            " [other sensitive data obfuscated])"

    /**
     * With pinMask '*' and pinLength 4, this gives "****". A length of 0 gives an empty string,
     * and a negative length makes repeat throw IllegalArgumentException.
     */
    val pin: String get() = pinMask.toString().repeat(pinLength)
}
