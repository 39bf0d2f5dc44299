package com.cyvafen.pesa.onboarding

import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.ViewFlipper
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.setOnFocusLostListener
import com.cyvafen.pesa.retrieveIMEInumber
import com.cyvafen.pesa.retrieveNetworkMSISDN
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingPresenter
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
        OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnFocusChangeListener , View.OnKeyListener, TextWatcher {

    /**
     * Set only after initLocation() has run, so location setup happens at most once per activity
     * instance, however often render() runs.
     */
    var isLocationFetched = false

    /**
     * Encapsulates all logging activity pertaining to this class.
     */
    private val tag = Tag(Layer.VIEW, this)

    /*
        When this flag is set to true, the next time a press in the "hardware" back button comes, it will cause the system
        to handle it, thus silently closing the app (notice that the back button is very aggressive as it goes back across
        components, and so a "back up button" does not always have a well defined behaviour on the user's perspective).
     */
    private var nativeBackpressBehavior = true
    // Device and subscriber identifiers
    //TODO - rename
    private var IMEINumber: String? = null
    /**
     * These identifiers are filled and saved in render() only while READ_PHONE_STATE is granted.
     */
    private var SubscriptionsID: String? = null
    private var SIMOperator: String? = null
    private var NetworkOperator: String? = null
    private var ICCID: String? = null
    private var LineID: String? = null

    /**
     * Emits only when the system is not handling back and the loading view is hidden (see
     * onBackPressed).
     */
    private val backPresses: PublishSubject<Unit>
            = PublishSubject.create()

    private val credentialSubmissionsIntentions: PublishSubject<RegistrationCredentials>
            = PublishSubject.create()

    private val registrationAuthenticationIntentions: PublishSubject<RegistrationCodes>
            = PublishSubject.create()

    private val goToTermsAndConditionsIntentions: PublishSubject<Unit>
            = PublishSubject.create()

    private val restartRegistrationIntentions: PublishSubject<Unit>
            = PublishSubject.create()

    private val termsAndConditionsAcceptanceIntentions: PublishSubject<Boolean>
            = PublishSubject.create()

    private val pinEditedIntentions: PublishSubject<String>
            = PublishSubject.create()

    private val authenticationCodeEnteredIntentions: PublishSubject<String>
            = PublishSubject.create()

    private val loginIntentions: PublishSubject<LoginCodes>
            = PublishSubject.create()


    private val showCallSupportDialogIntentions: PublishSubject<Unit>
            = PublishSubject.create()



    /**
     * Reads the fields at the moment of the click and wraps the raw text without checking it.
     */
    private fun getRegistrationCredentialsFromUi(): RegistrationCredentials =
            RegistrationCredentials(
                    phoneNumber = UnvalidatedField(
                            findViewById<CaptionedSubmission>(R.id.registration_phone_number)
                            .text
                    ),
                    email = UnvalidatedField(
                            findViewById<CaptionedSubmission>(R.id.registration_email)
                            .text
                    )
            )


    private fun getRegistrationCodesFromUi() : RegistrationCodes =
            RegistrationCodes(
                    authenticationCode = UnvalidatedField(
                            findViewById<CaptionedSubmission>(R.id.registration_authentication_code)
                            .text
                    ),
                    pinCode = UnvalidatedField(
                            if ("AgentApp" == "TigoApp") {
                                "----"
                            } else {
                                findViewById<PinSubmission>(R.id.registration_pin_code)
                                        .text
                            }
                    ),
                    termsAndConditionsAcceptance = UnvalidatedField(
                            findViewById<CheckBox>(R.id.terms_and_conditions)
                            .isChecked
                    )
            )

    private fun getLoginCodesFromUi() : LoginCodes =
            LoginCodes(
                    phoneNumber = UnvalidatedField(
                        findViewById<CaptionedSubmission>(R.id.login_phone_number)
                        .text
                    ),
                    pin = UnvalidatedField(
                        findViewById<PinSubmission>(R.id.login_pin_code)
                        .text
                    )
            )

    /**
     * Binds all user input to this class' intentions.
     */
    private fun bindUserInput() {
        // Setting isChecked here also fires the listener on the same checkbox below when the state
        // changes. Ticking through the caption therefore sends acceptance twice, and unticking
        // sends false before opening the terms.
        findViewById<TextView>(R.id.terms_and_conditions_caption).setOnClickListener{
            if (findViewById<CheckBox>(R.id.terms_and_conditions).isChecked) {
                findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = false
                goToTermsAndConditionsIntentions.onNext(Unit)
            } else {
                findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = true
                termsAndConditionsAcceptanceIntentions.onNext(findViewById<CheckBox>(R.id.terms_and_conditions).isChecked)
            }
        }

        findViewById<CheckBox>(R.id.terms_and_conditions)
                .setOnCheckedChangeListener { _, isChecked ->
                    termsAndConditionsAcceptanceIntentions.onNext(isChecked)
                }

        findViewById<Button>(R.id.registration_next).setOnClickListener {
            credentialSubmissionsIntentions.onNext(getRegistrationCredentialsFromUi())
        }

        findViewById<Button>(R.id.register).setOnClickListener {
            // The confirmation PIN is compared only when remote config requires a PIN. Otherwise
            // the codes go out without that check.
            if(fromServices { remoteConfig.PinRequired }){

                if(findViewById<PinSubmission>(R.id.registration_pin_code).text == findViewById<PinSubmission>(R.id.confirm_pin_code).text){
                    registrationAuthenticationIntentions.onNext(getRegistrationCodesFromUi())
                }else{
                    // On mismatch nothing is emitted, so the presenter never sees this attempt.
                    ShowErroDialog("New PIN and Confirm PIN mismatch!!!", "PIN");
                }
            }else{
                registrationAuthenticationIntentions.onNext(getRegistrationCodesFromUi())
            }
        }

        findViewById<Button>(R.id.restart_registration).setOnClickListener { restartRegistrationIntentions.onNext(Unit) }

        findViewById<Button>(R.id.log_in).setOnClickListener{
            loginIntentions.onNext(getLoginCodesFromUi())
        }

        findViewById<TextView>(R.id.forgot_pin).setOnClickListener {
            showCallSupportDialogIntentions.onNext(Unit)
        }

        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setOnFocusLostListener {
            authenticationCodeEnteredIntentions.onNext(findViewById<CaptionedSubmission>(R.id.registration_authentication_code).text)
        }

        // A PIN can reach pinEditedIntentions both from focus loss and from the edit listener, so
        // the same value may arrive more than once.
        findViewById<PinSubmission>(R.id.registration_pin_code).run {
            setOnFocusLostListener { pinEditedIntentions.onNext(text) }
            setPinEditedListener(pinEditedIntentions::onNext)
        }

        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).run {
            setOnFocusLostListener { authenticationCodeEnteredIntentions.onNext(text) }
        }
    }

    override fun onResume() {
        super.onResume()

    (presenter as RxPresenter<OnboardingView, OnboardingViewState>).apply {
        // Intentions are bound again on every resume, not once at creation.
        bindIntentions(this@OnboardingActivity)
        // Firebase logging
        fromServices { firebaseConfig.setCurrentScreen(this@OnboardingActivity, "On Boarding") }
    }
    }

    /**
     * The first back press while the flag is set goes to the system. The flag is then cleared
     * until the next render() recomputes it.
     */
    override fun onBackPressed() {
        if (nativeBackpressBehavior) {
            nativeBackpressBehavior = false
            super.onBackPressed()
        } else {
            // Back presses during loading are dropped, not queued.
            val disabled = findViewById<View>(R.id.loading).visibility != View.VISIBLE
            if (disabled) backPresses.onNext(Unit)
        }
    }

    /**
     * Navigates to a particular step in the onboarding experience.
     */
    private fun goTo(step: OnboardingUiStep) {
        when (step) {
            // These steps have no flipper page, so the flipper is left on its current child.
            OnboardingUiStep.NONE, OnboardingUiStep.MAIN -> {
                // In this case, we are not handling this here but elsewhere
            }
            else -> {
                Log.e("Step", step.toString())
                findViewById<ViewFlipper>(R.id.flipper).goTo(getSteps()[step])
            }
        }
    }

    override fun getCreatePresenter(): (OnboardingViewState?) -> RxPresenter<OnboardingView, OnboardingViewState> = { state ->

        OnboardingPresenter(
                viewScheduler = AndroidSchedulers.mainThread(),
                workScheduler = Schedulers.io(),
                interactor = fromServices { onboardingInteractor }
        )
    }

    override fun getDeserializeState(): (String) -> OnboardingViewState = OnboardingViewState.Companion::deserialize

    //TODO - make less dense at the method level
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun render(viewState: OnboardingViewState) {
        logDebug(tag.method("render")) { "About to render view state:\n$viewState" }
        // And a few side-effects:
        // App bar

        updateActionBar(viewState)
        updateBuyBundle()

        // Back button native behaviour (on/off)
        nativeBackpressBehavior = viewState.stepsStack.onFirstStep || viewState.stepsStack.currentUiStep == OnboardingUiStep.NONE

        // Runs on every render of this step, not only on its first entry.
        if(viewState.stepsStack.currentUiStep ==  OnboardingUiStep.LANGUAGE_SELECTION) {
            checkAndRequestPermissions()
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            //TODO - exctract constants
            if (Build.VERSION.SDK_INT > 21) {
                IMEINumber = retrieveIMEInumber(this)
                SubscriptionsID = retrieveNetworkMSISDN(this, "SID")
                ICCID = retrieveNetworkMSISDN(this, "ICCID")
                SIMOperator = retrieveNetworkMSISDN(this, "SOP")
                NetworkOperator = retrieveNetworkMSISDN(this, "NOP")
                // LineID is an empty string in both branches.
                LineID = ""
            } else {
                IMEINumber = ""
                SubscriptionsID = ""
                ICCID = ""
                SIMOperator = ""
                NetworkOperator = ""
                LineID = ""
            }

            // Each render overwrites the stored values with the ones just read.
            fromServices { preferences.saveIMEI(IMEINumber) }
            fromServices { preferences.saveLineID(LineID) }
            fromServices { preferences.saveSubscriberID(SubscriptionsID) }
            fromServices { preferences.saveSIMOperator(SIMOperator) }
            fromServices { preferences.saveICCID(ICCID) }
            fromServices { preferences.saveNetworkOperator(NetworkOperator) }
        }
        // Either fine or coarse permission is enough to start location once; the fine check comes
        // first.
        if (checkLocation()) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if(!isLocationFetched) {
                    initLocation()
                    isLocationFetched = true
                }
            } else if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if(!isLocationFetched) {
                    initLocation()
                    isLocationFetched = true
                }
            }
        }

        // Navigation
        goTo(step = viewState.stepsStack.currentUiStep)

        // Step-specific layout population, logic, etc.
        populateCurrentStepLayout(viewState)

        // Exceptions
        renderOnboardingException(viewState.exception)

        // API calls
        renderApiState(
                apiState = viewState.currentApiState,
                cancelFinishes = viewState.stepsStack.currentUiStep == OnboardingUiStep.SPLASH
        )

        // Interrupts
        handleOboardingInterrupt(viewState)
    }

}
