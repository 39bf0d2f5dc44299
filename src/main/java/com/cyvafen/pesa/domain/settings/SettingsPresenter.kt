/*
 * Drives the settings screen by turning each view intention stream into partial state changes,
 * merging them into one stream and folding them with scan into a full SettingsViewState that is
 * pushed to the view. Forms for device deregistration, PIN change and email change are validated
 * first, then split into two branches. Invalid forms re-open their dialog carrying the validation
 * results, and valid forms reach the interactor. Account information, API states and the device
 * list come from the interactor alongside the view's intentions. The starting state is the one
 * passed in, or else one built from the interactor's stored language and email.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * pinCodeLength and pinCodeMask reach the view state only through getInitialState, so they are
 * ignored when an initialState is supplied.
 */
class SettingsPresenter(scheduler: Scheduler,
                        private val interactor: SettingsInteractor,
                        private val pinCodeLength: Int,
                        private val pinCodeMask: Char,
                        private val initialState: SettingsViewState? = null) : RxPresenter<SettingsView, SettingsViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    override fun bindIntentions(view: SettingsView) {
        val here = tag.method("bindIntentions")

        // Each dialog opens with empty unvalidated fields. The deregister and info branches cast
        // the intention to a device-carrying subtype, so those dialogs need that subtype.
        val displayView = view.displayDialogIntentions()
                .map<PartialSettingsViewState> {
                    logDebug(here) { "Got display dialog intention '${it.dialog}'" }

                    return@map when (it.dialog) {
                        DisplayedDialog.CHANGE_EMAIL -> ChangeEmailDisplayedViewState(ChangeEmailFormContent(UnvalidatedField(""), UnvalidatedField("")))
                        DisplayedDialog.CHANGE_LANGUAGE -> ChangeLanguageDisplayedViewState(interactor.getSupportedLocales(), interactor.getLanguage())
                        // validatePin is stored in the form so that a later validate() call can
                        // run it.
                        DisplayedDialog.CHANGE_PIN -> ChangePinDisplayedViewState(ChangePinFormContent(UnvalidatedField(""), UnvalidatedField(""), UnvalidatedField(""), this::validatePin))
                        DisplayedDialog.DEREGISTER_DEVICE -> DeregisterDeviceViewState((it as DisplayDeregisterDeviceIntention).device, UnvalidatedField(""))
                        DisplayedDialog.DEREGISTER_ALL -> DeregisterAllDevicesViewState(UnvalidatedField(""))
                        DisplayedDialog.INFO_DEVICE -> InfoDeviceDisplayedViewState((it as DisplayInfoDeviceIntention).device)
                        // This dialog is only meant to follow a successful PIN change, so a
                        // request from the view is logged and turned into a hide.
                        DisplayedDialog.PIN_CHANGED_SUCCESSFULLY -> {
                            logError(here) { "Implementation error! Received $it from view which should never happen. " +
                                    "This intention is only sent by presenter after success pin change." +
                                    "View itself should not send it"
                            }
                            DialogDisplayedViewState.HIDE
                        }
                    }
                }

        val hideView = view.pinChangeSuccessConsumed()
                .map { DialogDisplayedViewState.HIDE }

        // deregister device

        val deregisterDeviceFormContent = view.deregisterDeviceIntentions()
                .map {
                    // The pair's first element is the checked PIN and its second is the target
                    // device. The filters below read them by those positions.
                    ValidatedField.validatedBy(it.pin, interactor::validatePin) to it.device
                }

        // A failed PIN check re-displays the dialog for the same device, now carrying the field's
        // validation result.
        val invalidateDeviceDeregistration = deregisterDeviceFormContent
                .filter { it.first.validationResult != VALID }
                .map { DeregisterDeviceViewState(it.second, it.first) }

        // concatMap runs deregistrations one after another, and a reload of the device list
        // follows each one, so the view gets the list as it stands after the change.
        val successfulDeviceDeregistration = deregisterDeviceFormContent
                .filter { it.first.validationResult == VALID }
                .concatMap { interactor.deregisterDevice(it.second, it.first.content) }
                .concatMap { interactor.getDevices() }
                .map { DevicesListChangedViewState(it) }

        // deregister all devices

        val deregisterAllDevicesFormContent = view.deregisterAllDevicesIntentions()
                .map {
                    ValidatedField.validatedBy(it.pin, interactor::validatePin)
                }

        val invalidDeregisterAllDevices = deregisterAllDevicesFormContent
                .filter { it.validationResult != VALID }
                .map { DeregisterAllDevicesViewState(it) }


        // Only a valid PIN reaches the interactor. Invalid ones go back through
        // invalidDeregisterAllDevices.
        val successfulDeregisterAllDevices = deregisterAllDevicesFormContent

                .filter { it.validationResult == VALID }
                .concatMap { interactor.deregisterAllDevices(it.content) }
                .map { AllDevicesDeregistered() }

        // change pin

        val changePinForm = view.changePinIntentions()
                .map {
                    // All three fields start unvalidated. validate() then applies validatePin to
                    // produce the checked form.
                    ChangePinFormContent(UnvalidatedField(it.oldPin),
                            UnvalidatedField(it.newPin),
                            UnvalidatedField(it.repeatedPin),
                            this::validatePin)
                            .validate()
                }

        val validChangePinForm = changePinForm
                .filter { it.isValid }

        val invalidChangePinForm = changePinForm
                .filter { !it.isValid }
                .map { ChangePinDisplayedViewState(it) }


        // change email

        val changeEmailForm = view.changeEmailIntentions()
                .map {
                    // The new email is copied here because the repeated-email lambda below has its
                    // own it, which would shadow the intention.
                    val newEmail = it.newEmail
                    ChangeEmailFormContent(
                            ValidatedField.validatedBy(it.newEmail, interactor::validateEmail),
                            ValidatedField.validatedBy(it.repeatedEmail) { interactor.validateRepeatedEmail(newEmail, it) }
                    )
                }

        val validChangeEmailForm = changeEmailForm
                .filter { it.isValid() }

        val invalidChangeEmailForm = changeEmailForm
                .filter { !it.isValid() }
                .map { ChangeEmailDisplayedViewState(it) }


        // change language

        val changeLanguage = view.changeLanguageIntentions()
                .concatMap { interactor.changeLanguage(it.newLanguage) }
                .map {
                    // If the interactor still has no language after a change, the language dialog
                    // opens again with the supported locales.
                    interactor.getLanguage()?.let { DisplayNewLanguage(it) } ?: run {
                        ChangeLanguageDisplayedViewState(interactor.getSupportedLocales(), interactor.getLanguage()).also {
                            logError(here) { "Implementation error! After language change, language is null. User will be prompted to select language again" }
                        }
                    }
                }

        val accountInformation = interactor.getAccountInformation()
                .doOnNext { logDebug(here) { "Got account information '$it'" } }
                .map { AccountInformationViewState(it.fullName, it.msisdn, it.registrationDate) }

        // The interactor takes the view's reactions to API errors directly, and nothing from them
        // goes into the state stream.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val apiErrors = interactor.getApiStates()
                .doOnNext { logDebug(here) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        val devices = interactor.getDevices()
                .map { DevicesListChangedViewState(it) }

        // PIN changes are chained with concatMap, so each finishes before FieldChangedViewState is
        // emitted. The email branch calls changeEmail inside doOnNext and emits the new address
        // without waiting on that call's result. scan emits its seed before any partial state, so
        // the starting state is pushed first, and each later partial is applied with plus.
        // Reduction and pushState run on the io scheduler.
        val disposable = displayView
                .mergeWith(accountInformation)
                .mergeWith(successfulDeviceDeregistration)
                .mergeWith(invalidateDeviceDeregistration)
                .mergeWith(invalidDeregisterAllDevices)
                .mergeWith(successfulDeregisterAllDevices)
                .mergeWith(validChangePinForm.concatMap { interactor.changePin(it.oldPin.content, it.newPin.content, it.repeatPin.content) }.map { FieldChangedViewState(field = ChangeableField.PIN) })
                .mergeWith(invalidChangePinForm)
                .mergeWith(changeLanguage)
                .mergeWith(validChangeEmailForm.doOnNext { interactor.changeEmail(it.newEmail.content) }.map { FieldChangedViewState(it.newEmail.content, ChangeableField.EMAIL) })
                .mergeWith(invalidChangeEmailForm)
                .mergeWith(hideView)
                .mergeWith(apiErrors)
                .mergeWith(devices)
                .observeOn(Schedulers.io())
                .scan(initialState ?: getInitialState()) { fullState: SettingsViewState, partialState: PartialSettingsViewState -> fullState + partialState }
                .subscribe { fullViewState -> pushState(fullViewState) }

        // The subscription is handed to watchLifecycle from RxPresenter.
        disposable.watchLifecycle()
    }

    /**
     * The old and new PINs are each checked on their own, while the repeated PIN is checked
     * against the new PIN's content.
     */
    private fun validatePin(validatable: ChangePinFormContent): ChangePinFormContent {
        return ChangePinFormContent(
                validatable.oldPin.validatedBy(interactor::validatePin),
                validatable.newPin.validatedBy(interactor::validatePin),
                validatable.repeatPin.validatedBy { interactor.validateRepeatedPin(validatable.newPin.content, it) }
        )
    }

    /**
     * With no stored language, the device default locale is used and the language dialog opens at
     * once. The device list starts empty until getDevices emits.
     */
    private fun getInitialState(): SettingsViewState {
        var language = interactor.getLanguage()

        var displayedDialog: DialogDisplayedViewState? = null
        if (language == null) {
            language = Locale.getDefault()
            displayedDialog = ChangeLanguageDisplayedViewState(interactor.getSupportedLocales())
        }

        return SettingsViewState(
                email = interactor.getEmail(),
                language = language ?: Locale.getDefault(),
                pinMask = pinCodeMask,
                pinLength = pinCodeLength,
                deviceList = DeviceList(emptyList()),
                dialogDisplayedViewState = displayedDialog)
    }
}
