/*
 * Runs onboarding as a chain of steps whose transitions are wired in init through goTo, and folds
 * everything that happens into a single OnboardingState stream. getStatesMergedWith merges the
 * partial states of every step with user input, API state changes, step failures and fetched SMS
 * codes, then reduces them with scan starting from INITIAL_STATE. After each reduction it asks the
 * step that last produced a state for its successor and executes it. The public on* methods
 * validate input at once, return the validated data, and queue a command that runs against the
 * first cached state with an idle API. getStatesMergedWith must be called before begin, because
 * once begin sets hasOnboardingBegan, getStatesMergedWith returns cachedStates without building
 * the pipeline.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.apiStateChangedTo
import com.cyvafen.pesa.domain.onboarding.states.codeFetched
import com.cyvafen.pesa.domain.onboarding.states.receivedOnboardingError
import com.cyvafen.pesa.domain.onboarding.steps.FetchParametersStep
import com.cyvafen.pesa.domain.onboarding.steps.HeadersEnrichmentRegistrationStep
import com.cyvafen.pesa.domain.onboarding.steps.LoadLegacyPreferencesStep
import com.cyvafen.pesa.domain.onboarding.steps.LogUserInStep
import com.cyvafen.pesa.domain.onboarding.steps.OnboardingStep
import com.cyvafen.pesa.domain.onboarding.steps.RegistrationConfirmationStep
import com.cyvafen.pesa.domain.onboarding.steps.RegistrationStep
import com.cyvafen.pesa.domain.onboarding.steps.SelectLanguageStep
import com.cyvafen.pesa.domain.onboarding.steps.VersionsVerificationStep
import com.cyvafen.pesa.domain.validation.AuthenticationCodeValidator
import com.cyvafen.pesa.domain.validation.NonEmptyStringRule
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TermsAndConditionsValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Locale

/**
 * Each step receives this interactor, and the step graph is fixed at construction by the init
 * block.
 */
class OnboardingInteractor(
        private val dependencies: OnboardingDependencies
) {
    internal val tag = Tag(Layer.INTERACTOR, this)
    private val subscriptions = CompositeDisposable()
    /**
     * One wrapper is shared by every step that calls the API, so its getApiStates reflects calls
     * from all of them and feeds the currentApiState that gates user commands.
     */
    private val api = UserInteractiveApiService(
            apiService = dependencies.api,
            userPreferences = dependencies.userPreferences
    )

    // Fallback used until the fetched parameters allow a proper phone number validator to be built
    private var phoneNumberValidator: Validator<String> = object : Validator<String>(NonEmptyStringRule()) {
        // Runs only the non-empty rule from the superclass and logs an error on every call, so any
        // non-empty string passes.
        override fun validate(value: String?): ValidationResult {
            val validationResult = super.validate(value)
            logError(tag.method("validate")) {
                "Implementation error! Phone number validator has never been initialized. It should have been created " +
                        "once parameters were fetched.Phone number '$value' will be validated for not being an empty " +
                        "string (disregarding its length and format)."
            }
            return validationResult
        }
    }

    /**
     * Used for PINs in registration, in login and by validatePin, so all three accept the same
     * length from dependencies.pinLength.
     */
    private val pinCodeValidator: PinValidator = PinValidator(dependencies.pinLength)
    private val authenticationCodeValidator: AuthenticationCodeValidator = AuthenticationCodeValidator()
    private val termsAndConditionsAcceptanceValidator: TermsAndConditionsValidator = TermsAndConditionsValidator()

    /**
     * SmsCodeProcessor streams are subscribed into this subject once parameters exist, and each
     * code becomes a codeFetched partial state. As a PublishSubject, it does not replay codes
     * emitted before the state pipeline subscribes.
     */
    private val smsCodes: PublishSubject<String> = PublishSubject.create()

    private val fetchParameters = FetchParametersStep(
            interactor = this,
            api = api,
            parametersPersister = dependencies.parametersPersister
    )

    private val loadLegacyPreferences = LoadLegacyPreferencesStep(
            interactor = this,
            legacyPreferencesLoader = dependencies.legacyRegistrationPreferencesLoader
    )

    internal val selectLanguage = SelectLanguageStep(
            this,
            dependencies.userPreferences
    )

    private val versionsVerification = VersionsVerificationStep(
            this,
            currentVersionRetriever = {
                dependencies.appVersion
            }
    )

    private val logUserIn = LogUserInStep(
            this,
            api,
            dependencies.userPreferences
    )

    private val headersEnrichmentRegistration = HeadersEnrichmentRegistrationStep(
            this,
            dependencies,
            api
    )

    private val registration = RegistrationStep(
            this,
            dependencies,
            api
    )

    private val registrationConfirmation = RegistrationConfirmationStep(
            this,
            dependencies,
            api
    )

    /**
     * Fed only by onFailure, and each error becomes a receivedOnboardingError partial state.
     */
    private val onboardingExceptions: PublishSubject<OnboardingException> = PublishSubject.create()
    /**
     * Relays every observable passed to getStatesMergedWith into the single merged pipeline.
     */
    private val userInputOutcome: PublishSubject<OnboardingPartialState> = PublishSubject.create()

    /**
     * Seed of the scan and the state handed to fetchParameters by begin, so the first step sees
     * the same base state that reductions start from.
     */
    private val INITIAL_STATE = OnboardingState(
            viewState = OnboardingViewState()
    )

    /**
     * Replays the latest state to late subscribers, which lets repeated getStatesMergedWith
     * callers and each queued user command read the current state.
     */
    val cachedStates: BehaviorSubject<OnboardingState> = BehaviorSubject.create()

    /**
     * Commands queued by the on* methods. Each one receives the first state seen once the API is
     * idle.
     */
    private val userCommands = PublishSubject.create<(OnboardingState) -> Unit>()

    /**
     * Set from the step half of each emitted step pair, and cleared just before the next step
     * executes, so only one transition is taken per completed step.
     */
    internal var lastExecutedOnboardingStep: OnboardingStep? = null

    private var hasOnboardingBegan: Boolean = false

    /**
     * Resulting flow: fetchParameters, then loadLegacyPreferences, then selectLanguage or
     * versionsVerification (or back to fetchParameters), then headers enrichment or registration,
     * then confirmation, and finally logUserIn. No transition is set for logUserIn, so the flow
     * stops there.
     */
    init {
        goTo(after(fetchParameters)) { loadLegacyPreferences }
        goTo(after(loadLegacyPreferences)) { state ->
            val legacyPreferences = state.legacyPreferences

            fun proceedToLanguageSelectionForNewRegistration() = selectLanguage

            // Valid legacy preferences go straight to language selection, after building the
            // phone number validator and SMS code processor when parameters are available.
            if (legacyPreferences != null && legacyPreferences.areValid) {
                // Without parameters the validator stays the non-empty fallback and no SMS codes
                // are processed, yet language selection still follows.
                state.parameters?.let { parameters ->
                    phoneNumberValidator = PhoneNumberValidator(parameters)
                    SmsCodeProcessor(parameters, dependencies.userPreferences, dependencies.smsCodeRetriever).smsCodes.subscribe(smsCodes)
                }
                proceedToLanguageSelectionForNewRegistration()
            } else {
                val parameters = state.parameters
                if (parameters != null) {
                    phoneNumberValidator = PhoneNumberValidator(parameters)
                    SmsCodeProcessor(parameters, dependencies.userPreferences, dependencies.smsCodeRetriever).smsCodes.subscribe(smsCodes)

                    dependencies.userPreferences.run {
                        // An already registered device skips language selection and records
                        // "app_launch" as the request type; otherwise "register" is recorded.
                        if (retrieveDeviceStatus().isRegistered) {
                            saveRequestType("app_launch")
                            versionsVerification
                        } else {
                            saveRequestType("register")
                            proceedToLanguageSelectionForNewRegistration()
                        }
                    }
                } else {
                    // Missing parameters send the flow back to fetchParameters, so the fetch is
                    // retried rather than continuing with the fallback validator.
                    logError(tag) { "After 'loadLegacyPreferences' step, parameters are null! Going back to 'fetchParameters' step" }
                    fetchParameters
                }
            }
        }
        goTo(after(selectLanguage)) { versionsVerification }
        // Cases are checked in order: a REGISTERED device status from dependencies logs in
        // directly, and only then are valid legacy preferences migrated. With registration
        // disabled, the flow also falls back to login.
        goTo(after(versionsVerification)) { state ->
            when {
                dependencies.deviceStatus == DeviceStatus.REGISTERED -> logUserIn
                // The non-null assertion relies on areValid having been true on the line above.
                // migrateToCurrentPreferences returns the preferences, which run ignores apart
                // from running the block after migration.
                state.legacyPreferences?.areValid == true -> migrateToCurrentPreferences(state.legacyPreferences!!).run {
                    dependencies.onRegistered(true)
                    logUserIn
                }
                state.isRegistrationEnabled -> when {
                    state.isHeadersEnrichmentEnabled() -> headersEnrichmentRegistration
                    else -> registration
                }
                else -> logUserIn
            }
        }
        // Headers enrichment always continues into regular registration.
        goTo(after(headersEnrichmentRegistration)) {
            registration
        }
        goTo(after(registration)) {
            registrationConfirmation
        }
        goTo(after(registrationConfirmation)) { logUserIn }
    }

    /**
     * Copies msisdn and guid and marks the device REGISTERED. The assertions throw if either value
     * is null, so callers reach this only with legacy preferences whose areValid is true.
     */
    private fun migrateToCurrentPreferences(legacyPreferences: LegacyRegistrationPreferences) =
            dependencies.userPreferences.also {
                logDebug(tag.copy(layer = Layer.MIGRATION).method("migrateToCurrentPreferences")) {
                    "Migrating user preferences retrieved from the legacy app that was installed before."
                }
                it.saveMsisdn(legacyPreferences.msisdn!!)
                it.saveGuid(legacyPreferences.guid!!)
                it.saveDeviceStatus(DeviceStatus.REGISTERED)
            }

    /**
     * Every call subscribes the given input into userInputOutcome, even when it returns early, so
     * inputs from several callers all reach the same pipeline.
     */
    fun getStatesMergedWith(
            userInputOutcome: Observable<OnboardingPartialState>
    ): Observable<OnboardingState> {
        // Each step exposes getPartialStates as pairs of the emitting step and its partial state,
        // and the step half drives the transition logic.
        fun getAllSteps(): Set<OnboardingStep> =
                setOf(
                        fetchParameters,
                        loadLegacyPreferences,
                        selectLanguage,
                        versionsVerification,
                        logUserIn,
                        headersEnrichmentRegistration,
                        registration,
                        registrationConfirmation
                )

        // Applies the partial update on top of the full state via its plus operator and logs the
        // diff between the old and new state.
        fun getUpdateState(): (OnboardingState, OnboardingPartialState) -> OnboardingState = { fullState, update ->
            (update + fullState).also { state ->
                logDebug(tag.method("updateState")) {
                    "State update [${update.name}] performed, resulting in the change:\n" +
                            "${fullState.toDiff(state)}"
                }
            }
        }

        userInputOutcome.subscribe(this.userInputOutcome)
        if (hasOnboardingBegan) return cachedStates

        // Step pairs record their step in lastExecutedOnboardingStep before being unwrapped.
        // Partial states from other sources leave that field untouched, so the transition check
        // can fire on any later state until a next step is chosen.
        val states = Observable
                .merge(
                        getAllSteps().map { it.getPartialStates }
                )
                .doOnNext { lastExecutedOnboardingStep = it.first }
                .map { it.second }
                .mergeWith(this.userInputOutcome)
                .mergeWith(api.getApiStates.map { apiStateChangedTo(it) })
                .mergeWith(onboardingExceptions.map { receivedOnboardingError(it) })
                .mergeWith(smsCodes.map { codeFetched(it) })
                .scan(INITIAL_STATE, getUpdateState())
                .doOnNext { state ->
                    if (state.pauseExecution) return@doOnNext

                    // A step's transition is consumed once its next step starts, so later API-state,
                    // error and SMS-code updates do not run it again. A null choice from the step's transition
                    // leaves the flow where it is.
                    lastExecutedOnboardingStep?.let {
                        // chooseNextStepGiven is the lambda set by goTo, so it is null for a step
                        // without a wired transition.
                        val nextStep = it.chooseNextStepGiven?.invoke(state)
                        if (nextStep != null) {
                            logDebug(tag) {
                                "About to execute ${nextStep.type()}" + (lastExecutedOnboardingStep?.let { stepCurrentlyExecuted -> " (having completed ${stepCurrentlyExecuted.type()})" }
                                        ?: "")
                            }
                            // Cleared before execute, because a step that emits synchronously sets
                            // the field again through the pipeline, and clearing afterwards would
                            // erase that record.
                            lastExecutedOnboardingStep = null
                            nextStep.execute(state)
                        }
                    }
                }

        // This subscription starts the merged stream, and cachedStates then holds each reduced
        // state.
        states.subscribe(cachedStates)

        // Each user command runs once no API call is in progress
        val commandsExecution = userCommands.concatMap { userCommand ->
            cachedStates
                    .skipWhile { it.viewState.currentApiState != IDLE }
                    .take(1)
                    .doOnNext {
                        // concatMap serialises commands: each waits for the previous one to run
                        // before looking for an idle state.
                        userCommand.invoke(it)
                    }
        }.subscribe()

        // Only the command subscription is tracked, so dispose stops queued commands from running.
        subscriptions.add(commandsExecution)

        return cachedStates
    }


    /**
     * Starts the flow by executing fetchParameters. Later calls only log a warning.
     */
    fun begin() {
        val tag = tag.method("begin")
        if (hasOnboardingBegan) {
            logWarning(tag) { "Attempt to restart the onboarding while it's ongoing already! Harmless (ignored), " +
                    "but indicative of possible implementation error." }
        } else {
            logDebug(tag) { "Onboarding procedure initiated" }
            hasOnboardingBegan = true
            fetchParameters.execute(INITIAL_STATE)
        }
    }

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    /**
     * Called by steps. The error reaches the state through onboardingExceptions rather than being
     * thrown.
     */
    internal fun onFailure(
            failedStep: OnboardingStep,
            error: OnboardingException
    ) {
        logError(tag.method("onFailure")) { "Error '$error' occurred while executing step '${failedStep.type()}'." }
        onboardingExceptions.onNext(error)
    }

    /**
     * The locale is captured now, but selectLanguage runs only once the API is idle.
     */
    fun onLanguageSelected(
            selected: Locale
    ) {
        userCommands.onNext { state ->
            logDebug(tag.method("onLanguageSelected")) { "Queuing up language selection command ('$selected') for execution" }
            selectLanguage.onLanguageSelected(state, selected)
        }
    }

    /**
     * The msisdn is validated immediately with whichever phone validator is current, and the
     * result is returned so callers can show it. The queued command then submits or reports an
     * invalid form based on that same captured result.
     */
    fun onRegistrationNext(
            credentialsWithUnvalidatedMsisdn: RegistrationCredentials
    ): RegistrationCredentials {
        logDebug(tag.method("onRegistrationNext")) { "Queuing up registration submission command for execution" }

        val credentialsWithMsisdnValidated = credentialsWithUnvalidatedMsisdn.copy(
                msisdn = credentialsWithUnvalidatedMsisdn.msisdn.validatedWith(phoneNumberValidator)
        )
        userCommands.onNext { _ ->
            if (credentialsWithMsisdnValidated.msisdn.validationResult == VALID) {
                registration.onRegistrationNext(credentialsWithMsisdnValidated)
            } else {
                registration.onRegistrationFormInvalid(credentialsWithMsisdnValidated)
            }
        }

        return credentialsWithMsisdnValidated
    }

    /**
     * The casts throw ClassCastException if any field passed in is already validated, so callers
     * must pass fresh UnvalidatedField values.
     */
    fun onAuthenticationAndPinCodeSubmitted(
            codesWithUnvalidatedData: RegistrationCodes
    ): RegistrationCodes {
        logDebug(tag.method("onRegistrationDataSubmitted")) { "Queuing up authentication/PIN code submission command for execution" }
        val codesWithValidatedData = codesWithUnvalidatedData.run {
            copy(
                    authentication = (authentication as UnvalidatedField<String>).validatedWith(authenticationCodeValidator),
                    pin = (pin as UnvalidatedField<String>).validatedWith(pinCodeValidator),
                    termsAndConditionsAccepted = (termsAndConditionsAccepted as UnvalidatedField<Boolean>).validatedWith(termsAndConditionsAcceptanceValidator)
            )
        }
        userCommands.onNext { state ->
            registrationConfirmation.run {
                // The codes count as valid only when the authentication code, PIN and terms
                // acceptance checks have all run, and the command chooses between submission and
                // the invalid path.
                if (codesWithValidatedData.valid) {
                    onRegistrationDataSubmitted(state, codesWithValidatedData)
                } else {
                    onRegistrationDataInvalid(codesWithValidatedData)
                }
            }
        }

        return codesWithValidatedData
    }

    /**
     * Validates a single field outside the command queue, with the same rules used on submission.
     */
    fun validatePin(pin: String): ValidatedField<String> = UnvalidatedField(pin).validatedWith(pinCodeValidator)

    fun validateAuthenticationCode(authenticationCode: String): ValidatedField<String> = UnvalidatedField(authenticationCode).validatedWith(authenticationCodeValidator)

    /**
     * Validates msisdn and PIN now, then queues either the login call with the raw contents or the
     * invalid-codes path.
     */
    fun onLogin(
            codesWithUnvalidatedData: LoginCodes
    ): LoginCodes {
        logDebug(tag.method("onLogin")) { "Queuing up login command for execution" }
        val credentialsWithValidatedData = codesWithUnvalidatedData.run {
            copy(
                    msisdn = msisdn.validatedWith(phoneNumberValidator),
                    pin = pin.validatedWith(pinCodeValidator)
            )
        }

        userCommands.onNext { _ ->
            if (credentialsWithValidatedData.valid) {
                logUserIn.onLogIn(
                        msisdn = credentialsWithValidatedData.msisdn.content,
                        pin = credentialsWithValidatedData.pin.content
                )
            } else {
                logUserIn.onLoginCodesInvalid(credentialsWithValidatedData)
            }
        }

        return credentialsWithValidatedData
    }

    /**
     * Clears stored preferences only, leaving the step chain and the cached state as they are.
     */
    fun onRegistrationRestarted() {
        dependencies.userPreferences.clearAll()
    }

    /**
     * Disposes only the tracked command subscription, not the state pipeline or the SMS code
     * subscriptions.
     */
    fun dispose() {
        subscriptions.dispose()
    }

    /**
     * Each step holds one transition, so wiring the same step twice keeps only the last lambda.
     */
    private fun goTo(from: OnboardingStep, to: (state: OnboardingState) -> OnboardingStep) {
        from.chooseNextStepGiven = to
    }

    /**
     * Returns its argument unchanged, and is used only so that goTo(after(step)) reads naturally.
     */
    private fun after(step: OnboardingStep): OnboardingStep {
        return step
    }
}
