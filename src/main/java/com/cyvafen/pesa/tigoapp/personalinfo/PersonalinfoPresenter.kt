/*
 * Builds the personal-info screen's view-state stream by turning each view intention stream and
 * interactor stream into partial view states. PIN and email forms are validated first, then split
 * with paired filters: failing forms reopen their dialog with the errors, and passing forms go to
 * the interactor through concatMap. All partial streams are merged and moved to the io scheduler.
 * They are then scanned onto a starting state and pushed to the view. One local variable, holding
 * the latest new email, is shared across emissions of the email stream.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Presenter for personal info MVI
 */
class PersonalinfoPresenter(
        scheduler: Scheduler,
        private val interactor: PersonalinfoInteractor,
        private val pinCodeLength: Int,
        private val pinCodeMask: Char,
        private val initialState: PersonalinfoViewState? = null)
    : RxPresenter<PersonalinfoView, PersonalinfoViewState>(scheduler, initialState) {
    /**
     * Logging tag; each log call below derives its method-scoped tag from it.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Wires every stream and makes a single subscription, handed to watchLifecycle so it is
     * disposed with the presenter's lifecycle.
     */
    override fun bindIntentions(view: PersonalinfoView) {
        val here = tag.method("bindIntentions")

        // View dialog displayed intentions
        val displayDialogIntentions: Observable<PartialSettingsViewState> = view.displayDialogIntentions().map {
            // Each dialog request becomes the partial state that opens that dialog with empty
            // fields, or a hide state for the success case.
            logDebug(here) { "Got display dialog intention '${it.dialog}'" }
            when (it.dialog) {
                // The cast requires that a DEREGISTER_DEVICE request be a
                // DisplayDeregisterDeviceIntention; any other intention type throws
                // ClassCastException and terminates the stream.
                DisplayedDialog.DEREGISTER_DEVICE -> DeregisterDeviceViewState(device = (it as DisplayDeregisterDeviceIntention).device, pin = UnvalidatedField(""))
                DisplayedDialog.CHANGE_EMAIL -> ChangeEmailDisplayedViewState(
                        ChangeEmailFormContent(
                                UnvalidatedField(""),
                                UnvalidatedField("")))
                // The language dialog is prefilled from the interactor's supported locales and
                // current language at the moment of the request.
                DisplayedDialog.CHANGE_LANGUAGE -> ChangeLanguageDisplayedViewState(
                        supportedLocales = interactor.supportedLocales,
                        currentLanguage = interactor.language)

                // The form carries validatePin as its validator, so the same rules apply when it
                // is revalidated later.
                DisplayedDialog.CHANGE_PIN -> ChangePinDisplayedViewState(
                        ChangePinFormContent(
                                newPin = UnvalidatedField(""),
                                oldPin = UnvalidatedField(""),
                                repeatPin = UnvalidatedField(""),
                                validate = this::validatePin))

                DisplayedDialog.DEREGISTER_ALL -> DeregisterAllDevicesViewState(UnvalidatedField(""))

                // Same cast rule as above: INFO_DEVICE requests must be
                // DisplayInfoDeviceIntention.
                DisplayedDialog.INFO_DEVICE -> InfoDeviceDisplayedViewState((it as DisplayInfoDeviceIntention).device)

                // This value is not expected from the view, so it is logged and mapped to HIDE
                // rather than opening a dialog.
                DisplayedDialog.PIN_CHANGED_SUCCESSFULLY -> {
                    logError(here) { "Implementation error! Received ${it} from view which should never happen. " +
                            "This intention is only sent by presenter after success pin change." +
                            "View itself should not send it"}
                    DialogDisplayedViewState.HIDE
                }
            }
        }

        // When the view reports that the success dialog was consumed, the dialog is hidden.
        val pinChangeSuccessIntentions = view.pinChangeSuccessConsumed().map { DialogDisplayedViewState.HIDE }

        // View change pin intentions
        val changePinIntentions: Observable<ChangePinFormContent> = view.changePinIntentions().map {
            // Raw strings are wrapped as unvalidated fields, and the form's validate() is applied
            // with validatePin supplied as the validator.
            ChangePinFormContent(
                    oldPin = UnvalidatedField(it.oldPin),
                    newPin = UnvalidatedField(it.newPin),
                    repeatPin = UnvalidatedField(it.repeatedPin),
                    validate = this::validatePin).validate()
        }

        // Holds the most recently received new email, so the repeated-email check uses that
        // value.
        var newMail = ""
        // View change EMAIL intentions
        val changeMailIntentions: Observable<ChangeEmailFormContent> = view.changeEmailIntentions().map {
            // This local var is captured by the repeated-email lambda below. Each new intention
            // overwrites it, so the repeated email is checked against the latest new email
            // received.
            newMail = it.newEmail
            ChangeEmailFormContent(
                    ValidatedField.validatedBy(it.newEmail, interactor::validateEmail),
                    ValidatedField.validatedBy(it.repeatedEmail) { repeatedEmail ->
                        interactor.validateRepeatedEmail(newMail, repeatedEmail)
                    })
        }

        // Map invalid form to error changed partial view state
        val validChangeEmailFormIntentions = changeMailIntentions.filter { !it.isValid }
        // Forms that fail validation reopen the email dialog showing the field results.
        val invalidChangeEmailFormIntentions = validChangeEmailFormIntentions.map { ChangeEmailDisplayedViewState(it) }

        // Send valid EMAIL change intention to interactor and map it to email changed partial view state
        val validChangePinFormIntentions = changeMailIntentions.filter { it.isValid }
        // concatMap runs one changeEmail at a time in arrival order. The !! relies on a valid form
        // holding non-null new-email content.
        val partialChangeEmailViewState = validChangePinFormIntentions.concatMap { form ->
            val changedMail = form.newEmail.content!!
            interactor.changeEmail(changedMail)
                    .map { FieldChangedViewState(value = changedMail, field = ChangeableField.EMAIL) }
        }

        // Map invalid pin change intentions to error changed pin partial view state
        val validChangePinIntentions = changePinIntentions.filter { !it.isValid }
        // Forms that fail validation reopen the PIN dialog with their field results.
        val invalidPinChangeIntentions = validChangePinIntentions.map { ChangePinDisplayedViewState(it) }

        // Send change pin intention to interactor and map to pin changed result
        val validPinChangeIntentions = changePinIntentions.filter { it.isValid }
        // Valid forms go to changePin one at a time; every emission from it becomes a PIN
        // field-changed state.
        val partialPinChangeViewState = validPinChangeIntentions.concatMap {
            interactor.changePin(it.oldPin.content!!, it.newPin.content!!, it.newPin.content)
        }.map { FieldChangedViewState(field = ChangeableField.PIN) }

        // View change language intentions
        val partialChangeLanguageViewState = view.changeLanguageIntentions().concatMap {
            // After each changeLanguage emission, the language is read back from the interactor
            // rather than taken from the intention.
            interactor.changeLanguage(it.newLanguage)
        }.map {
            val partialState = interactor.language?.let { DisplayNewLanguage(it) }

            // A null language reopens the language dialog, so the user chooses again instead of
            // the screen showing no language.
            if (partialState == null) {
                logError(here) { "Implementation error! After language change, language is null. " +
                        "User will be prompted to select language again"}
                ChangeLanguageDisplayedViewState(
                        supportedLocales = interactor.supportedLocales,
                        currentLanguage = interactor.language)
            } else {
                partialState
            }
        }

        // Get account information from interactor and map to partial view state
        val accountInformationPartialViewStates = interactor.getAccountInformation()
                .doOnNext { logDebug(here) { "Got account information '$it'" } }
                .map {
                    // Every field is read through the nullable mResponse, so a response without it
                    // yields a state with all fields null.
                    AccountInformationViewState(
                            msisdn = it.mResponse?.MSISDN,
                            fullName = it.mResponse?.FullName,
                            dob = it.mResponse?.DOB,
                            registrationDate = it.mResponse?.registerDate,
                            registrationStatus = it.mResponse?.registerStatus,
                            EMAIL = it.mResponse?.EMAIL,
                            PUK = it.mResponse?.PUK,
                            CustomerType = it.mResponse?.CustomerType,
                            RegisterIcon = it.mResponse?.RegisterIcon)
                }

        // The view's API error reactions are passed to the interactor before its API states are
        // subscribed below.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        // Map interactor api states to partial view states
        val apiStatesPartialViewStates = interactor.getApiStates()
                .doOnNext { logDebug(here) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        // Send deregister device intention to interactor and map to device deregistered partial view state
        val devicesValidatedIntentions = view.deregisterDeviceIntentions().map { ValidatedField.validatedBy(it.pin, interactor::validatePin) to it.device }
        // Map invalid deregister intentions to partial states
        val invalidDeregisterDeviceIntentionsPartialViewState = devicesValidatedIntentions
                .filter { it.first.validationResult != VALID }
                .map { DeregisterDeviceViewState(device = it.second, pin = it.first) }

        // Map valid intentions to devices registered partial states
        val validDeregisterDeviceIntentions = devicesValidatedIntentions.filter { it.first.validationResult == VALID }
        // Each valid request runs deregisterDevice, then every emission from it triggers a fresh
        // getDevices. Both steps use concatMap, so requests complete in order and the list
        // reflects each deregistration.
        val devicesListPartialViewStates = validDeregisterDeviceIntentions
                .concatMap { interactor.deregisterDevice(device = it.second, pin = it.first.content!!) }
                .concatMap { interactor.getDevices() }
                .map { DevicesListChangedViewState(it) }

        // Send deregister all intention to interactor and map result to partial state
        val allDevicesValidatedIntentions = view.deregisterAllDevicesIntentions().map { ValidatedField.validatedBy(it.pin, interactor::validatePin) }
        // map invalid intentions to partial states
        val invalidDeregisterAllDevicesIntentions = allDevicesValidatedIntentions
                .filter { it.validationResult != VALID }
                .map { DeregisterAllDevicesViewState(it) }

        // Only requests whose PIN validation result is VALID reach the interactor; the !! below
        // depends on this filter keeping only non-null content.
        val allValidDeregisterDeviceIntentions = allDevicesValidatedIntentions.filter { it.validationResult == VALID }
        // Each emission of deregisterAllDevices becomes a new AllDevicesDeregistered state.
        val deregisterAllPartialStates = allValidDeregisterDeviceIntentions
                .concatMap { interactor.deregisterAllDevices(pin = it.content!!) }
                .map { AllDevicesDeregistered() }

        // Merge all these observables and scan accumulating full view states to publish to view
        val accumulatePartialViewStates = displayDialogIntentions
                .mergeWith(accountInformationPartialViewStates)
                .mergeWith(devicesListPartialViewStates)
                .mergeWith(invalidDeregisterDeviceIntentionsPartialViewState)
                .mergeWith(invalidDeregisterAllDevicesIntentions)
                .mergeWith(deregisterAllPartialStates)
                .mergeWith(partialPinChangeViewState)
                .mergeWith(invalidPinChangeIntentions)
                .mergeWith(partialChangeLanguageViewState)
                .mergeWith(partialChangeEmailViewState)
                .mergeWith(invalidChangeEmailFormIntentions)
                .mergeWith(pinChangeSuccessIntentions)
                .mergeWith(apiStatesPartialViewStates)
                // Just pass whatever immediately interactor emits
                .mergeWith(interactor.getDevices().map { DevicesListChangedViewState(it) })
                .observeOn(Schedulers.io())

        // Merge all these partial states with previous view state to get new view state
        val disposable = accumulatePartialViewStates
                .scan((initialState?.let {it}?:getInitialViewState())) { previousState, partialState -> previousState.plus(partialState) }
                .subscribe { pushState(it) }
        // The scan starts from the constructor's initialState, or from getInitialViewState() when
        // none was given. Each partial state is folded in with plus, and every result is pushed.
        // Because of observeOn(io), scanning and pushState run on the io scheduler.
        disposable.watchLifecycle()
    }

    /**
     * For example, with interactor.language null, the state uses Locale.getDefault() and opens the
     * language dialog; with a stored language, dialog stays null and no dialog opens.
     */
    private fun getInitialViewState(): PersonalinfoViewState {
        // Without a stored language the user is prompted to pick one
        var dialog: DialogDisplayedViewState? = null
        // The also block runs only when the elvis falls back to the default locale, which is why
        // the dialog is set only in that case.
        val language = interactor.language?:Locale.getDefault().also {
            dialog = ChangeLanguageDisplayedViewState(supportedLocales = interactor.supportedLocales)
        }
        // The device list starts empty and is filled when interactor.getDevices() emits in the
        // merged stream.
        return PersonalinfoViewState(
                language = language,
                email = interactor.email,
                deviceList = DeviceList(emptyList()),
                pinMask = pinCodeMask,
                pinLength = pinCodeLength,
                dialogDisplayedViewState = dialog
                )
    }

    /**
     * Validates content and returns invalidated content if there are errors
     */
    private fun validatePin(form: ChangePinFormContent) =
        ChangePinFormContent(
                oldPin = form.oldPin.validatedBy(interactor::validatePin),
                newPin = form.newPin.validatedBy(interactor::validatePin),
                repeatPin = form.repeatPin.validatedBy {
                    // The repeated PIN is checked against the new PIN's content, which the !!
                    // requires to be non-null.
                    interactor.validateRepeatedPin(form.newPin.content!!, it)
                })
}
