/*
 * Runs the onboarding screen that decides whether a launch can go on to MainActivity. onCreate
 * restores or refetches the API parameters and then takes one of two paths: it binds the
 * registration and login inputs and fires the begin signal, or it goes straight to CheckSecurity.
 * On the first path the presenter reads the user's actions from the subjects exposed as intention
 * streams and pushes each new OnboardingViewState back into render, which flips to the matching
 * page, fills it, shows errors, progress and interrupts, and stores device identifiers and
 * location as it goes. On the second path a chain of callbacks runs: header enrichment, device
 * info, an optional OTP dialog, then agent validation with an older validation call as fallback;
 * each callback hides the shared loader and reports failures through ShowErroDialog, whose type
 * string picks the retry. The flags isAPICalling, mAlertDialogDisplayed and
 * isCalledVerificationAPI keep these calls from repeating.
 */
package com.cyvafen.pesa.onboarding

import android.annotation.TargetApi
import android.app.AlertDialog
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.cyvafen.pesa.fromservices.*
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.retrievePureNumericVersion
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Locale
import org.json.JSONObject
import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.widget.Button
import android.widget.CheckBox
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.setOnFocusLostListener
import com.cyvafen.pesa.retrieveIMEInumber
import com.cyvafen.pesa.retrieveNetworkMSISDN
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.onboarding.OnboardingPresenter
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedSubmission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ScrollView
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.restart
import java.text.SimpleDateFormat
import java.util.Calendar
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.text.Editable
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.CancelOnApiError
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import kotlinx.android.synthetic.main.activity_onboarding.*
import android.Manifest
import android.content.Context
import android.content.IntentSender
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import android.widget.LinearLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.location.LocationResult
import com.cyvafen.pesa.GoogleAnalytics.MyLocation
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.retrieveSIMDetails
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import java.io.IOException
import retrofit2.HttpException
import android.view.View.OnFocusChangeListener
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import io.reactivex.functions.Consumer
import java.util.Date
import android.graphics.Typeface
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabelData
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI
import java.io.File

/**
 * The six visible PIN boxes only display; typing goes into one hidden field, and the boxes hand
 * focus back to it.
 * Onboarding screen that renders registration and login state, checks permissions, and records the
 * device location into preferences.
 * Screen that collects the device location and phone identifiers once permissions are granted, and
 * takes a five-digit PIN typed into one hidden field and echoed into five single-digit boxes.
 * Onboarding screen that checks whether the stored number belongs to an authorized agent. On
 * success it opens MainActivity; otherwise it stays here with an error dialog.
 */
@Suppress("PrivatePropertyName")
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
        OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * The five digit boxes and the hidden field are read with !! by onFocusChange, onKey and
     * onTextChanged, so they must be assigned before any of those callbacks can fire.
     */
    private var mPinForthDigitEditText: EditText? = null

    private var mPinThirdDigitEditText: EditText? = null

    private var mPinSecondDigitEditText: EditText? = null

    private var mPinFirstDigitEditText: EditText? = null

    private var mPinFifthDigitEditText: EditText? = null

    /**
     * Holds the whole PIN as typed. onKey trims one character from it on delete, and onTextChanged
     * copies each character into its digit box.
     */
    private var mPinHiddenEditText: EditText? = null

    /**
     * The OTP dialog built by ShowDialog. verifyOTP is only started from this dialog's confirm
     * button, so handleResponse can read it with !! and only checks whether it is still showing.
     */
    var mAlertDialog: AlertDialog? = null

    /**
     * Kept so ShowLocationPopUp can tell whether its previous prompt is still on screen and skip
     * building a second one.
     */
    private var mLocationDialog: AlertDialog? = null

    private var deviceINFO: ArrayList<SIMDetailsGroup>? = null

    /**
     * Set on the first render of the credentials step, so the label cache check and any label
     * request run once per activity instance even though render runs for every new state.
     */
    private var isLabeledAPICalled = false

    /**
     * Set by CheckSecurity just before it posts device info, and cleared when a device-info reply
     * arrives. While it is set, CheckSecurity will not post device info again. The error handler
     * does not touch it, so after a failed call the error dialog's retry button is the path that
     * calls setDeviceInfo again.
     */
    private var isAPICalling = false

    /**
     * Set by getretailerverificationdata when it sends the validation request. The callers that
     * check it skip a second request; the early jump to MainActivity on a valid expiry date leaves
     * it unset.
     */
    private var isCalledVerificationAPI = false

    //location
    internal var isLocationFetched=false

    /**
     * Built in initLocation. removeLocationUpdates reads it, and reading a lateinit property
     * before it is assigned throws UninitializedPropertyAccessException, so that call is only
     * valid after initLocation.
     */
    private lateinit var mGoogleApiClient: GoogleApiClient

    /**
     * Only set in initLocation to read the last known GPS fix. The locationManager property
     * further down is reassigned by isLocationEnabled.
     */
    private var mLocationManager: LocationManager? = null

    /**
     * Built by createLocationRequest and set back to null by removeLocationUpdates.
     */
    private var mLocationRequest: LocationRequest? = null

    /**
     * Request code handed to the location settings resolution dialog in createLocationRequest.
     */
    private val REQUEST_CHECK_SETTINGS = 2

    private val UPDATE_INTERVAL = (2000).toLong()

    private val FASTEST_INTERVAL: Long = 2000 /* 2 sec */

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Assigned in initLocation. It overwrites Latitude and Longitude in memory only, while the
     * activity's own onLocationChanged also saves them to preferences.
     */
    private lateinit var locationCallBack: LocationCallback

    /**
     * firstElement lets the presenter take a single begin signal from this stream. hide wraps each
     * subject so the presenter gets a plain Observable and cannot push into it.
     */
    override fun onboardingTriggerIntention() = onboardingBeginIntentions.firstElement().hide()

    override fun languageSelectionIntentions() = languageSelectionIntentions.hide()

    override fun credentialsSubmissionIntentions() = credentialSubmissionsIntentions.hide()

    override fun registrationAuthenticationIntentions() = registrationAuthenticationIntentions.hide()

    override fun backPressIntentions() = backPresses.hide()

    override fun loginIntentions() = loginIntentions.hide()

    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

    override fun callSupportIntentions() = showCallSupportDialogIntentions.hide()

    override fun goToTermsAndConditionsIntentions() = goToTermsAndConditionsIntentions.hide()

    override fun restartRegistrationIntentions() = restartRegistrationIntentions.hide()

    override fun termsAndConditionsAcceptanceIntentions() = termsAndConditionsAcceptanceIntentions.hide()

    /**
     * The PIN field reports its text both on focus loss and on every edit, so distinctUntilChanged
     * drops a repeat of the same value before the presenter sees it.
     */
    override fun pinEditedIntentions() = pinEditedIntentions.distinctUntilChanged().hide()

    override fun authenticationCodeEnteredIntentions() = authenticationCodeEnteredIntentions.hide()

    override fun onboardingErrorConsumedIntentions() = onboardingErrorConsumedIntentions.hide()

    override fun onboardingInterruptConsumedIntentions() = onboardingInterruptConsumedIntentions.hide()

    override fun pinCodeLostFocusIntentions() = pinCodeLostFocusIntentions.hide()

    override fun authenticationCodeLostFocusIntentions() = authenticationCodeLostFocusIntentions.hide()

    /**
     * Dialog slot handed to handleApiState in renderApiState for API error reactions. It is kept
     * apart from currentDialog, so an API error dialog and an onboarding dialog do not replace
     * each other.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /*
        When this flag is set to true, the next time a press in the "hardware" back button comes, it will cause the system
        to handle it, thus silently closing the app (notice that the back button is very aggressive as it goes back across
        components, and so a "back up button" does not always have a well defined behaviour on the user's perspective).
     */
    private var nativeBackpressBehavior = true

    /**
     * Shared slot for the onboarding exception dialog and the forgot-PIN dialog.
     * renderOnboardingException dismisses whatever it holds whenever a state arrives without an
     * exception.
     */
    private val currentDialog = DismissableDialog<Dialog>()

    /**
     * Request code for the batch permission request. onRequestPermissionsResult re-reads the
     * current grants instead of reading grantResults, so every request code is handled the same
     * way.
     */
    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    // Device and subscriber identifiers
    //TODO - rename
    private var IMEINumber = ""

    /**
     * These identifiers, with IMEINumber above, hold the latest values read in render or
     * onRequestPermissionsResult. On API level 21 and below they are reset to empty strings.
     * renderCredentialsSubmissionStep saves them to preferences again each time it runs.
     */
    private var SubscriptionsID = ""

    private var SIMOperator= ""

    private var NetworkOperator = ""

    private var ICCID= ""

    private var LineID =""

    /**
     * Latitude and Longitude are written by initLocation, its MyLocation result, locationCallBack
     * and onLocationChanged, so whichever fires last wins. Only initLocation and onLocationChanged
     * also store the value in preferences.
     */
    internal var Latitude =""

    internal var Longitude =""

    /**
     * Result of comparing the header-enrichment MSISDN with the stored one. It is kept so that the
     * deviceinfo retry in ShowErroDialog resends the same match flag as the failed call.
     */
    private var MSISDNmatched = false

    /**
     * Set from the device-info reply that asked for an OTP. Both fields outlive the dialog, so a
     * verify retry or an OK resend shows the same wording again.
     */
    private var MessageDesc: String? = null

    private var MessageTitle: String? = null

    /**
     * Encapsulates all logging activity pertaining to this class.
     */
    internal val tag = Tag(Layer.VIEW, this)

    /**
     * The JvmName keeps this property's getter from compiling to the same JVM method as the
     * getSteps function below, which would otherwise clash.
     */
    @get:JvmName("stepsByLazy")
    private val steps by lazy {
        mapOf(
                OnboardingUiStep.SPLASH to findViewById<View>(R.id.splash_step),
                OnboardingUiStep.LANGUAGE_SELECTION to findViewById<View>(R.id.language_selection_step),
                OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS to findViewById<View>(R.id.registration_submit_credentials_step),
                OnboardingUiStep.REGISTRATION_AUTHENTICATE to findViewById<View>(R.id.registration_authenticate_step),
                OnboardingUiStep.LOGIN to findViewById<View>(R.id.login_step)
        )
    }

    /**
     * Fed only by onBackPressed, and only while native back handling is off and the loading view
     * is hidden.
     */
    private val backPresses = PublishSubject.create<Unit>()

    /**
     * Given to handleApiState in renderApiState as the place to put the user's reaction to an API
     * error dialog.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    /**
     * Fed by the callback of OnboardingExceptionDialog, so the presenter hears when the shown
     * error has been seen.
     */
    private val onboardingErrorConsumedIntentions = PublishSubject.create<Unit>()

    /**
     * PublishSubject delivers only to current subscribers, so intentions emitted before a
     * subscription are dropped.
     * PublishSubject does not buffer, so events emitted before anything subscribes are lost.
     */
    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()

    /**
     * Unlike the other subjects, a BehaviorSubject keeps its last value. The onNext(Unit) in
     * onCreate therefore still reaches the presenter even though bindIntentions only runs later,
     * in onResume.
     */
    private val onboardingBeginIntentions = BehaviorSubject.create<Unit>()

    /**
     * Fed by LanguagesAdapter through the method reference passed in populateCurrentStepLayout.
     */
    private val languageSelectionIntentions = PublishSubject.create<Locale>()

    /**
     * Fed by the registration_next button with the raw phone and email text. Validation happens
     * downstream, so empty text is sent as it is.
     */
    private val credentialSubmissionsIntentions = PublishSubject.create<RegistrationCredentials>()

    /**
     * Fed by the register button. When a PIN change is required, it is fed only once the new PIN
     * and the confirm PIN match.
     */
    private val registrationAuthenticationIntentions = PublishSubject.create<RegistrationCodes>()

    private val goToTermsAndConditionsIntentions = PublishSubject.create<Unit>()

    private val restartRegistrationIntentions = PublishSubject.create<Unit>()

    /**
     * Fed both by the checkbox listener and by the caption click, so a caption tap that checks the
     * box reaches this subject through both paths.
     */
    private val termsAndConditionsAcceptanceIntentions = PublishSubject.create<Boolean>()

    /**
     * Receives the PIN from the focus-lost listener and from the PinSubmission edit listener
     * registered in bindUserInput.
     */
    private val pinEditedIntentions = PublishSubject.create<String>()

    private val authenticationCodeEnteredIntentions = PublishSubject.create<String>()

    /**
     * Internal, so other classes in the module can push into these two subjects.
     */
    internal val  pinCodeLostFocusIntentions = PublishSubject.create<String>()

    internal val  authenticationCodeLostFocusIntentions = PublishSubject.create<String>()

    /**
     * Numeric form of the version text from retrievePureNumericVersion, or empty when that returns
     * null. onCreate compares it with the stored version, and AppVersioIsNotBlacklisted matches it
     * against the blacklist.
     */
    var appversion: String = ""

    /**
     * Fed by the log_in button with the phone and PIN read at click time.
     */
    private val loginIntentions = PublishSubject.create<LoginCodes>()

    /**
     * Fed by the forgot_pin link.
     */
    private val showCallSupportDialogIntentions = PublishSubject.create<Unit>()

    private var previousLength = 0

    /**
     * Reassigned on every isLocationEnabled call. It is lateinit because nothing reads it before
     * that call.
     */
    lateinit var locationManager : LocationManager

    // Stores the received position until a location has been fetched
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Unlike the activity's own onLocationChanged, this listener saves nothing to
            // preferences and stops updating once isLocationFetched is true.
            if (!isLocationFetched) {
                Latitude = location.latitude.toString()
                Longitude = location.longitude.toString()
            }
        }
    }

    /**
     * Set when a device-info reply first asks for an OTP. After that, CheckSecurity and
     * handleResultsHE start no more header-enrichment or device-info calls, so one launch shows
     * the OTP prompt from that path at most once.
     */
    private var mAlertDialogDisplayed = false

    @TargetApi(26)
    override fun onCreate(savedInstanceState: Bundle?) {

        // The bar starts hidden. updateActionBar and updateCustomActionBar show it again when a
        // state or a label asks for a title.
        supportActionBar?.hide();
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        if ("AgentApp" == "TigoApp")
        {
            findViewById<PinSubmission>(R.id.registration_pin_code).visibility = View.GONE
        }

        // The cached parameters are considered only when a refresh date exists, the stored
        // parameter text is non-empty, the parameters are marked present and the call-params flag
        // reads true. Any other combination refetches them.
        if(fromServices(HasRefreshDate)
            && fromServices(ParametersReader).length > 0
            && fromServices(ParametersPresent)
            && fromServices(CallParamsReader)){

            // The cached copy is used only when the refresh date is non-empty and CompareDates of
            // the current time against it is positive. A result of zero or less refetches instead.
            if(fromServices(RefreshDateNotEmpty)
                && CompareDates(getCurrentTime(), fromServices(GetRefreshDate)) > 0L){

                try {
                    setTheme(R.style.AppThemeLaunch)
                    // The stored parameters are AES-decrypted, parsed as JSON by JSONObject,
                    // re-read as a tree and mapped to Parameters with Jackson. A failure at any of
                    // these steps lands in the catch, which refetches and clears apiParameters.
                    val decText = AESUtils.decrypt(fromServices(GetParameters))
                    val jsonObject= JSONObject(decText)
                    val mapper = ObjectMapper()
                    // parse response
                    val responseJson = mapper.readTree(jsonObject.toString())
                    // map JSON to the entity.
                    val param = mapper.treeToValue(responseJson, Parameters::class.java)
                    fromServices(SaveCachedParameters(param))
                    fromServices(ResetCallParameters)
                }catch(e: Throwable) {
                    fromServices { refreshApiParameters() }
                    fromServices { apiParameters = null }

                    Log.e("My App Error","Could not parse malformed JSON: \"" + e.message + "\"")
                }

            }else{
                fromServices { refreshApiParameters() }
            }
        } else{
            fromServices { refreshApiParameters() }
        }


        // The elvis keeps appversion a non-null empty string when no numeric version can be
        // derived, and AppVersioIsNotBlacklisted then skips the blacklist.
        appversion=retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        Log.e("Older AppVersion","--"+fromServices(AppVersionReader)+"Current Version---"+appversion)

        updateBuyBundle()

        // This runs whichever branch was taken above, so a parameter refresh is requested on every
        // create, and the first-call flag is set.
        fromServices { refreshApiParameters() }
        fromServices(EnableCallParamsFirst)

        val OnboardingSteps = findViewById<ViewFlipper>(R.id.flipper)
        // The flipper children are checked against the same order as the step map, because goTo
        // flips by looking up the page view for each step.
        OnboardingSteps.assertLayoutsInCorrectOrder(
                R.id.splash_step,
                R.id.language_selection_step,
                R.id.registration_submit_credentials_step,
                R.id.registration_authenticate_step,
                R.id.login_step
        )

        findViewById<TextView>(R.id.terms_and_conditions_caption).apply {
            text = fromHtml(getString(R.string.terms_and_conditions_prompt))
            // LinkMovementMethod makes links inside the HTML caption tappable. The caption also
            // gets its own click listener in bindUserInput.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.version).apply {

            text = "1.5.96"
        }

        // Onboarding runs when no MSISDN is stored, the user logged out, or the stored app version
        // differs from appversion. For example, after an upgrade the stored version no longer
        // matches, so the user goes through onboarding again and the new version is saved.
        // Otherwise the screen goes straight to CheckSecurity, without binding inputs or firing
        // the begin signal.
        if(fromServices(MsisdnMissing)
                || fromServices { preferences.retrieveisUserLoggedOut() }
                || fromServices(GetAppVersion) != appversion){


            setTheme(R.style.AppTheme)
            // Inputs are bound only on this path. On the CheckSecurity path the buttons keep no
            // listeners.
            bindUserInput()

            fromServices(SaveAppVersion(appversion))

            // This is the signal the presenter takes through onboardingTriggerIntention to start
            // the flow.
            onboardingBeginIntentions.onNext(Unit)

        } else{
            CheckSecurity()
        }

    }

    private fun handleResults(alloffers: AllofferResponse?) {
        if (alloffers != null && alloffers!!.offers != null) {

            fromServices(CachedBuybundleSetter(alloffers))

        }
    }

    private fun handleError(throwable: Throwable) {

        Log.e("Error", "Message--" + throwable.message)
        Toast.makeText(this@OnboardingActivity,"Message--"+throwable.message,Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads the field text at call time. Nothing is checked here; the presenter receives the
     * values as UnvalidatedField.
     */
    private fun getRegistrationCredentialsFromUi(): RegistrationCredentials =
            RegistrationCredentials(
                    msisdn = UnvalidatedField(
                            findViewById<CaptionedSubmission>(R.id.registration_phone_number)
                            .text
                    ),
                    email = UnvalidatedField(
                            findViewById<CaptionedSubmission>(R.id.registration_email)
                            .text
                    )
            )

    /**
     * Builds the codes for the register button from the auth code field, the PinSubmission text
     * and the checkbox state.
     */
    private fun getRegistrationCodesFromUi() : RegistrationCodes =
            RegistrationCodes(
                    authentication = UnvalidatedField(
                            findViewById<CaptionedSubmission>(R.id.registration_authentication_code)
                            .text
                    ),
                    pin = UnvalidatedField(
                            if ("AgentApp" == "TigoApp") {
                                "----"
                            } else {
                                findViewById<PinSubmission>(R.id.registration_pin_code)
                                        .getText()
                            }
                    ),
                    termsAndConditionsAccepted = UnvalidatedField(
                            findViewById<CheckBox>(R.id.terms_and_conditions)
                            .isChecked
                    )
            )

    /**
     * Builds the login codes from the login phone field and the login PIN field.
     */
    private fun getLoginCodesFromUi() : LoginCodes =
            LoginCodes(
                    msisdn = UnvalidatedField(
                        findViewById<CaptionedSubmission>(R.id.login_phone_number)
                        .text
                    ),
                    pin = UnvalidatedField(
                        findViewById<PinSubmission>(R.id.login_pin_code)
                        .getText()
                    )
            )

    /**
     * Binds all user input to this class' intentions.
     */
    private fun bindUserInput() {
        findViewById<TextView>(R.id.terms_and_conditions_caption).setOnClickListener{
            // A tap on the caption toggles the checkbox. If the box was checked, it is unchecked
            // and the terms screen opens; if not, it is checked and acceptance is reported.
            if (findViewById<CheckBox>(R.id.terms_and_conditions).isChecked) {
                findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = false
                goToTermsAndConditionsIntentions.onNext(Unit)
                startActivity(Intent(this, TermsAndConditionsActivity::class.java))
            } else {
                findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = true
                termsAndConditionsAcceptanceIntentions.onNext(findViewById<CheckBox>(R.id.terms_and_conditions).isChecked)
            }
        }

        // This listener fires both for user taps and for the programmatic changes made by the
        // caption listener above.
        findViewById<CheckBox>(R.id.terms_and_conditions)
                .setOnCheckedChangeListener { _, isChecked ->
                    termsAndConditionsAcceptanceIntentions.onNext(isChecked)
                }

        findViewById<Button>(R.id.registration_next).setOnClickListener {
            credentialSubmissionsIntentions.onNext(getRegistrationCredentialsFromUi())
        }

        findViewById<Button>(R.id.register).setOnClickListener {
            // When a PIN change is required, the new PIN and the confirm PIN must be equal before
            // the codes are sent. A mismatch opens a PIN-type error dialog, whose OK button
            // returns focus to the confirm field.
            if(fromServices(IsPinChangeRequired)){

                if(findViewById<PinSubmission>(R.id.registration_pin_code).getText() == findViewById<PinSubmission>(R.id.confirm_pin_code).getText()){
                    registrationAuthenticationIntentions.onNext(getRegistrationCodesFromUi())
                }else{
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

        // The PIN is reported on focus loss and on each edit. distinctUntilChanged on
        // pinEditedIntentions removes equal repeats.
        findViewById<PinSubmission>(R.id.registration_pin_code).run {
            setOnFocusLostListener { pinEditedIntentions.onNext(getText()) }
            setPinEditedListener(pinEditedIntentions::onNext)
        }

        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).run {
            setOnFocusLostListener { authenticationCodeEnteredIntentions.onNext(text) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The launcher is in front, so the phone is unlocked.
        fromServices(UnlockScreen)

    (presenter as RxPresenter<OnboardingView, OnboardingViewState>).apply {
        // The presenter subscribes to this activity's intention streams here, after onCreate has
        // already pushed the begin signal into its BehaviorSubject.
        bindIntentions(this@OnboardingActivity)
        // Firebase logging
        fromServices { firebaseConfig.setCurrentScreen(this@OnboardingActivity, "On Boarding") }
    }
    }

    override fun onBackPressed() {
        // With native behaviour on, the press goes to the system and the flag is switched off.
        // Otherwise back goes to the presenter, but only while the loading view is not visible.
        // render sets the flag again from each state, so the first step gets system back once
        // more.
        if (nativeBackpressBehavior) {
            nativeBackpressBehavior = false
            super.onBackPressed()
        } else {
            val disabled = findViewById<View>(R.id.loading).visibility != View.VISIBLE
            if (disabled) backPresses.onNext(Unit)
        }
    }

    /**
     * Navigates to a particular step in the onboarding experience.
     */
    private fun goTo(step: OnboardingUiStep) {
        // NONE and MAIN have no page in the flipper, so they return before the step map is looked
        // up.
        when (step) {
            OnboardingUiStep.NONE, OnboardingUiStep.MAIN -> {
                // In this case, we are not handling this here but elsewhere
            }
            else -> {
                Log.e("Step", step.toString())
                // Looks up the page view for the step and flips the ViewFlipper to it through the
                // goTo extension.
                findViewById<ViewFlipper>(R.id.flipper).goTo(getSteps()[step])
            }
        }
    }

    /**
     * The saved state passed in is ignored. Each presenter observes on the main thread and runs
     * its work on the io scheduler.
     */
    override val createPresenter: (OnboardingViewState?) -> RxPresenter<OnboardingView, OnboardingViewState> = { state ->

        OnboardingPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                backgroundScheduler = Schedulers.io(),
                interactor = fromServices(OnboardingInteractorProvider)
        )
    }

    /**
     * States are restored through EmptyOnboardingStateParser.
     */
    override val deserializeState: (String) -> OnboardingViewState = EmptyOnboardingStateParser

    /** The flipper's page of each step that has one. */
    private fun getSteps(): Map<OnboardingUiStep, View> = mapOf(
            OnboardingUiStep.SPLASH to findViewById<View>(R.id.splash_step),
            OnboardingUiStep.LANGUAGE_SELECTION to findViewById<View>(R.id.language_selection_step),
            OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS to findViewById<View>(R.id.registration_submit_credentials_step),
            OnboardingUiStep.REGISTRATION_AUTHENTICATE to findViewById<View>(R.id.registration_authenticate_step),
            OnboardingUiStep.LOGIN to findViewById<View>(R.id.login_step)
    )

    //TODO - make less dense at the method level
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun render(viewState: OnboardingViewState) {
        // The order matters: side effects and device data come first, then the page flip, then
        // page content, then exceptions and API state, and interrupts come last. That way a
        // restart or an exit happens only after the state has been drawn.
        logDebug(tag.method("render")) { "About to render view state:\n$viewState" }
        // And a few side-effects:
        // App bar

        updateActionBar(viewState)
        updateBuyBundle()

        // Back button native behaviour (on/off)
        nativeBackpressBehavior = viewState.stepsStack.onFirstStep || viewState.stepsStack.currentUiStep == OnboardingUiStep.NONE

        // Permissions are requested only while the language step is shown. The answers come back
        // through onRequestPermissionsResult.
        if(viewState.stepsStack.currentUiStep ==  OnboardingUiStep.LANGUAGE_SELECTION) {
            checkAndRequestPermissions()
        }

        // Once phone-state permission is granted, the identifiers are read again on every render
        // and saved straight to preferences.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            //TODO - exctract constants
            if (Build.VERSION.SDK_INT > 21) {
                IMEINumber = retrieveIMEInumber(this)
                SubscriptionsID = retrieveNetworkMSISDN(this, "SID")
                ICCID = retrieveNetworkMSISDN(this, "ICCID")
                SIMOperator = retrieveNetworkMSISDN(this, "SOP")
                NetworkOperator = retrieveNetworkMSISDN(this, "NOP")
                LineID = ""
            } else {
                IMEINumber = ""
                SubscriptionsID = ""
                ICCID = ""
                SIMOperator = ""
                NetworkOperator = ""
                LineID = ""
            }

            fromServices { preferences.saveIMEI(IMEINumber) }
            fromServices { preferences.saveLineID(LineID) }
            fromServices { preferences.saveSubscriberID(SubscriptionsID) }
            fromServices { preferences.saveSIMOperator(SIMOperator) }
            fromServices { preferences.saveICCID(ICCID) }
            fromServices { preferences.saveNetworkOperator(NetworkOperator) }
        }
        // checkLocation shows the settings prompt when neither GPS nor network location is on.
        // Location then starts at most once, guarded by isLocationFetched, with the fine
        // permission checked before the coarse one.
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

    private fun handleOboardingInterrupt(viewState: OnboardingViewState) {
        // Each interrupt runs its side effect here. All of them except CALL_SUPPORT are then
        // reported as consumed at once; CALL_SUPPORT is reported from the forgot-PIN dialog's
        // callback.
        viewState.interrupt?.let {
            when (it) {
                OnboardingInterrupt.CALL_SUPPORT -> {
                    renderCallSupport(viewState)
                }
                OnboardingInterrupt.REGISTRATION_RESTARTED -> {
                    // Each ScrollView page is scrolled back to the top. Only the first page found
                    // also calls hideKeyboard.
                    getSteps().values.filterIsInstance<ScrollView>().forEachIndexed{
                        index,view ->
                        view.scrollTo(0,0)
                        if(index == 0){ view.hideKeyboard() }
                    }
                }
                OnboardingInterrupt.LANGUAGE_SELECTED -> {
                    restart()
                }
                OnboardingInterrupt.GO_TO_PLAY_STORE -> {
                    // Opens the store listing for the given package.
                    openAppInStore("tz.tigo.mfsapp")
                }
                OnboardingInterrupt.CLOSE_APPLICATION -> {
                    // Ends the whole process, not only this activity.
                    System.exit(0)
                }
                else -> throw IllegalStateException("Implementation error. Unrecognized onboarding interrupt ${viewState.interrupt}")
            }
        }

        // Report the consumed interrupt back to the view model; CALL_SUPPORT is not reported.
        val interrupt = viewState.interrupt
        when(interrupt){
            null, OnboardingInterrupt.CALL_SUPPORT -> { }
            else -> {onboardingInterruptConsumedIntentions.onNext(interrupt)}
        }
    }

    @TargetApi(26)
    @RequiresApi(26)
    private fun populateCurrentStepLayout(viewState: OnboardingViewState) {
        // Shared by both registration steps: it logs the step when registrationViewState is
        // missing, and the page then keeps its old content.
        val logNoRegistrationViewStateError: () -> Unit = {
            Log.e(javaClass.simpleName, "No registration view state for step ${viewState.stepsStack.currentUiStep}")
        }
        when (viewState.stepsStack.currentUiStep) {
            OnboardingUiStep.LANGUAGE_SELECTION -> {
                // The language list is built only when the version is not blacklisted. Otherwise
                // AppVersioIsNotBlacklisted has already opened the blocking dialog and the list
                // stays empty.
                if (AppVersioIsNotBlacklisted()) {
                    var langAdapter = LanguagesAdapter(
                            this,
                            viewState.supportedLocales,
                            languageSelectionIntentions::onNext
                    )
                    val recyclerView = findViewById<RecyclerView>(R.id.languages_list)
                    recyclerView.let {
                        it.layoutManager = LinearLayoutManager(this)
                        it.adapter = langAdapter
                    }
                }
            }
            // The registration steps need registrationViewState. When it is missing, only the
            // error is logged.
            OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS -> viewState.registrationViewState?.let {
                it.renderCredentialsSubmissionStep()
            } ?: logNoRegistrationViewStateError()

            OnboardingUiStep.REGISTRATION_AUTHENTICATE -> viewState.registrationViewState?.let {
                renderAuthenticationStep(it)
            } ?: logNoRegistrationViewStateError()

            OnboardingUiStep.LOGIN -> renderLogInStep(viewState.loginCodes)
            // MAIN has no page. It completes the launch instead: it resets the session flag,
            // clears the stored approval, refreshes a missing token, normalises and saves the
            // MSISDN, records the launch time, clears the logged-out flag and then routes by
            // fingerprint state.
            OnboardingUiStep.MAIN -> {
                if (AppVersioIsNotBlacklisted()) {
                    fromServices { resetSessionFlag() }
                    fromServices(ClearApprovedNida)

                    // The token is refreshed when it is null or empty.
                    if (fromServices(GetToken) == null || fromServices(GetToken).length == 0) {
                        fromServices { refreshToken() }
                    }

                    // Normalise the MSISDN to the 255 country-code format
                    var msisdn = fromServices(MsisdnLookup)
                    // Only one leading 0 and one leading + are removed. For example, 0712345678
                    // becomes 712345678 and then 255712345678, while +255712345678 becomes
                    // 255712345678 and gets no second prefix.
                    if (msisdn.startsWith("0")) {
                        msisdn = msisdn.substring(1)
                    }
                    if (msisdn.startsWith("+")) {
                        msisdn = msisdn.substring(1)
                    }
                    if (!msisdn.startsWith("255")) {
                        msisdn = "255$msisdn"
                    }
                    Log.e("MSISDN", msisdn)
                    fromServices { preferences.saveMsisdn(msisdn) }
                    val c = Calendar.getInstance()
                    val currentDate = c.time
                    val timestampSimpleFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    val timestamp = timestampSimpleFormat.format(currentDate)
                    fromServices(SaveLaunchTimeNow)
                    fromServices(ClearLoggedOut)
                    // With fingerprint enabled, a stored key together with the fingerprint flag
                    // wipes the key, the template file and both settings, then opens MainActivity;
                    // without them, only agent verification runs. With fingerprint disabled, the
                    // full CheckSecurity chain runs.
                    if(fromServices { isFingerprintEnabled }){
                        val c = Calendar.getInstance()
                        val currentDate = c.time
                        val timestampSimpleFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val timestamp = timestampSimpleFormat.format(currentDate)
                        if(fromServices { fingerprintKey }!=null && fromServices { isFingerprintFlagSet }){
                            fromServices { clearFingerprintKey() }
                            deleteFP()
                            fromServices { disableFingerprint() }
                            fromServices { clearFingerprintFlag() }
                            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                            finish()
                        }else{
                            getretailerverificationdata()
                        }
                    } else{
                        CheckSecurity()

                    }
                }
            }
            else -> { }
        }
    }

    /**
     * Returns false when appversion equals any blacklisted entry, and opens a blocking dialog for
     * each match, so duplicate entries open one dialog each. An empty appversion is never matched.
     */
    private fun AppVersioIsNotBlacklisted(): Boolean {


        var flag = true


        if (appversion.length > 0) {


            for (version in fromServices(BlacklistedAppVersions)) {

                if (version.equals(appversion)) {
                    flag = false
                    // The message set depends on whether Build.MANUFACTURER contains the checked
                    // name, ignoring case. Within each set, an English locale picks the English
                    // text, and any other locale, or no locale, picks one of the other-language
                    // texts.
                    if (Build.MANUFACTURER.contains("Cyvanor",true)) {
                        if(fromServices(LocaleIdLookup)!=null){
                            val localeID = fromServices(LocaleIdLookup)!!
                            if (localeID.language == "en") {
                                ShowErroDialog(fromServices(FomocoBlacklistedMessageEn), "CYVANORBlackListed")
                            } else {

                                ShowErroDialog(fromServices(FomocoBlacklistedMessageSw), "CYVANORBlackListed")

                            }
                        }else{
                            ShowErroDialog(fromServices(FomocoBlacklistedMessageSwAlt), "CYVANORBlackListed")
                        }

                    } else {
                        if(fromServices(LocaleIdLookupAlt)!=null){
                            val localeID = fromServices(LocaleIdLookupAlt)!!
                            if (localeID.language == "en") {
                                ShowErroDialog(fromServices(NonFomocoBlacklistedMessageEn), "NONFAMOCOBlackListed")
                            } else {

                                ShowErroDialog(fromServices(NonFomocoBlacklistedMessageSw), "NONFAMOCOBlackListed")

                            }
                        }else{
                            ShowErroDialog(fromServices(NonFomocoBlacklistedMessageSwAlt), "NONFAMOCOBlackListed")
                        }



                    }

                }
            }


        }

        return flag

    }

    /**
     * With the security check and header enrichment both on, the network name from
     * isNetworkAvailable picks the path. A name containing the checked operator text, in any case,
     * goes to callHE; any other name posts device info at once with no MSISDN match. With either
     * switch off, agent verification runs directly, at most once.
     */
    private fun CheckSecurity()  {

        if(fromServices(SecurityCheckEnabled)){
            if(fromServices(HeaderEnrichmentEnabled)){
                var configID: String
                try {
                    configID = isNetworkAvailable(this)
                    if (!configID.contains("tigo", true)) {
                        // Device info is posted only when no OTP dialog has been requested and no
                        // device-info call is already pending.
                        if (!mAlertDialogDisplayed && !isAPICalling) {
                            isAPICalling = true
                            this.MSISDNmatched = false
                            setDeviceInfo(this.MSISDNmatched)
                        }
                    } else {
                        if (!mAlertDialogDisplayed) {
                            callHE()
                        }
                    }
                } catch (e: Exception) {
                }
            }else{
                if(!isCalledVerificationAPI)  {
                    getretailerverificationdata()
                }
            }
        }else{
            if(!isCalledVerificationAPI) {
                getretailerverificationdata()
            }
        }
    }

    // Builds the OTP PIN entry dialog, fills its messages, wires focus handling
    // and the confirm, resend and cancel buttons.
    private fun ShowDialog() {
        try {

            val c = Calendar.getInstance()

            val mDate = c.time
            // create a date "formatter" (the date format we want)
            val mSimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            mSimpleDateFormat.format(mDate)

            val alertLayout = LayoutInflater.from(this).inflate(R.layout.launch_pin_input_dialog, null)

            // show is called on the builder before any lookup, because a dialog's findViewById
            // only finds views after its content has been installed, which show triggers.
            mAlertDialog = AlertDialog.Builder(this)
                    .setView(alertLayout)
                    .setTitle("")
                    .show()

            // The transparent window background lets the inflated layout's own shape show instead
            // of the default dialog frame.
            mAlertDialog!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val msisdn = fromServices(this, MsisdnReader)
            if (MessageDesc != null) {
                val txtotpmessage = mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage)
                txtotpmessage.text = fromHtml(MessageDesc!!)

            } else {
                val txtotpmessage = mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage)
                // The fallback text masks all but the last three digits. For example, a stored
                // 255712345678 is shown as XXXXX678.
                txtotpmessage.text = "One Time Password has been sent to your mobile XXXXX" + msisdn.substring(msisdn.length - 3) + ", Please enter OTP below for the verification."

            }

            if (MessageTitle != null) {
                val txttitle = mAlertDialog!!.findViewById<TextView>(R.id.txttitle)
                txttitle.text = fromHtml(MessageTitle!!)
            }

            val pinText = mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext)
            pinText.isFocusable = true
            // The hidden field receives all typing, so gaining focus brings up the keyboard for
            // it.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showSoftKeyboard(v as EditText)
                }
            }
            // Each visible box only redirects. Focusing it hides the OTP error line and moves
            // focus and the keyboard to the hidden field, so digits can never be typed into the
            // boxes themselves.
            mAlertDialog!!.findViewById<EditText>(R.id.editTextone).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }

            mAlertDialog!!.findViewById<EditText>(R.id.editTexttwo).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextthree).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextfour).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextFive).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextsix).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }

            // Focus starts in the hidden field, with the first box highlighted and the rest plain,
            // which is the same picture the watcher draws for empty text.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
            val etOtp1: EditText = mAlertDialog!!.findViewById(R.id.editTextone)
            setFocusedPinBackground(etOtp1)
            val etOtp2: EditText = mAlertDialog!!.findViewById(R.id.editTexttwo)
            setDefaultPinBackground(etOtp2)
            val etOtp3: EditText = mAlertDialog!!.findViewById(R.id.editTextthree)
            setDefaultPinBackground(etOtp3)
            val etOtp4: EditText = mAlertDialog!!.findViewById(R.id.editTextfour)
            setDefaultPinBackground(etOtp4)
            val etOtp5: EditText = mAlertDialog!!.findViewById(R.id.editTextFive)
            setDefaultPinBackground(etOtp5)
            val etOtp6: EditText = mAlertDialog!!.findViewById(R.id.editTextsix)
            setDefaultPinBackground(etOtp6)
            val eDitpin: EditText = mAlertDialog!!.findViewById(R.id.pin_hidden_edittext)
            focuschangeforedittext(eDitpin,mAlertDialog!!)
            // Outside taps do not close the dialog, so it is left only through confirm, resend or
            // cancel.
            mAlertDialog!!.setCanceledOnTouchOutside(false)
            alertLayout.findViewById<Button>(R.id.confirmotp).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Any non-empty text is sent as the OTP. Empty text shows the error line and
                    // keeps the dialog open.
                    if (mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.isNotEmpty()) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        mAlertDialog!!.dismiss()
                        verifyOTP(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    } else {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    }
                }
            })
            alertLayout.findViewById<TextView>(R.id.resendotp).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Resend dismisses the dialog first. handleResultsOTP reopens it when the
                    // reply is OK.
                    mAlertDialog!!.dismiss()
                    resendOTP()
                }
            })
            alertLayout.findViewById<Button>(R.id.cancleotp).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mAlertDialog!!.dismiss()
                    // Cancelling ends the process, so the launch cannot continue without an OTP.
                    System.exit(0)
                }
            })
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

    }

    // Mirrors the typed PIN into the six single-digit boxes and moves the focus highlight along.
    private fun focuschangeforedittext(pinText: EditText, dialog: AlertDialog) {

        pinText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Redraws from the full length each time. All six boxes reset to plain, the box for
            // the last character gets that character, the boxes after it are cleared and the next
            // one is highlighted. For example, typing 123 shows 1, 2 and 3 and highlights box
            // four, and deleting back to 12 clears box three. At six characters the last box is
            // filled and the keyboard hides; longer text changes nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextone))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTexttwo))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextthree))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextfour))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextFive))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextsix))

                if (pinText.text.isEmpty()) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextone))
                    dialog.findViewById<EditText>(R.id.editTextone).setText("")
                } else if (pinText.text.length == 1) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTexttwo))
                    dialog.findViewById<EditText>(R.id.editTextone).setText("${pinText.text[0]}")
                    dialog.findViewById<EditText>(R.id.editTexttwo).setText("")
                    dialog.findViewById<EditText>(R.id.editTextthree).setText("")
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 2) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextthree))
                    dialog.findViewById<EditText>(R.id.editTexttwo).setText("${pinText.text[1]}")
                    dialog.findViewById<EditText>(R.id.editTextthree).setText("")
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 3) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextfour))
                    dialog.findViewById<EditText>(R.id.editTextthree).setText("${pinText.text[2]}")
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 4) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextFive))
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("${pinText.text[3]}")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 5) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextsix))
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("${pinText.text[4]}")
                    dialog.findViewById<EditText>(R.id.editTextsix).setText("")
                } else if (pinText.text.length == 6) {
                    setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextsix))
                    dialog.findViewById<EditText>(R.id.editTextsix).setText("${pinText.text[5]}")


                    hideSoftKeyboard(dialog.findViewById<EditText>(R.id.editTextsix))
                }

            }


            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * The dialog's callback is what reports CALL_SUPPORT as consumed, so the interrupt stays in
     * state until the user closes it.
     */
    private fun renderCallSupport(viewState: OnboardingViewState) {
        currentDialog.showDialog(
                ForgotPinDialog(this,
                        R.string.forgot_your_pin,
                        viewState.supportPhoneNumber) {
                    onboardingInterruptConsumedIntentions.onNext(OnboardingInterrupt.CALL_SUPPORT)
                })
    }

    /**
     * Shows the bar with the registration title and an up arrow when the state asks for it.
     * onOptionsItemSelected sends the up arrow to onBackPressed.
     */
    private fun updateActionBar(viewState: OnboardingViewState) =
        supportActionBar?.let { actionBar ->
            if (viewState.actionBarVisible) {
                actionBar.setTitle(R.string.register_your_device)
                actionBar.show()
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.setDisplayHomeAsUpEnabled(true)
            } else {
                actionBar.hide()
            }
        }

    /**
     * With an exception, currentDialog shows a new exception dialog. With none, currentDialog is
     * dismissed, which also closes a forgot-PIN dialog on the first later render that carries no
     * exception.
     */
    private fun renderOnboardingException(exception: OnboardingException?): Unit =
            exception?.let {
                currentDialog.showDialog(OnboardingExceptionDialog(this@OnboardingActivity,
                        it,
                        onboardingErrorConsumedIntentions::onNext))
                Unit
            } ?: currentDialog.dismiss() ?: Unit

    /**
     * handleApiState gets the loading view to toggle, the subject for the user's reaction and a
     * callback. On the splash step a CancelOnApiError reaction finishes the activity; on other
     * steps the callback does nothing.
     */
    private fun renderApiState(apiState: ApiState, cancelFinishes: Boolean) =
            handleApiState(this, tag.method("renderApiState"),
                    apiState,
                    findViewById<View>(R.id.loading),
                    apiErrorReactionIntentions,
                    {
                        if (cancelFinishes && it is CancelOnApiError) {
                            fromServices { }
                            finish()
                        }
                    },
                    apiDialog)

    /**
     * Runs on every render of the credentials step. It clears the auth code, saves error texts,
     * device data and versions to preferences, and redraws field errors; only on the first render
     * does it check the label cache.
     */
    private fun RegistrationViewState.renderCredentialsSubmissionStep() {
        logDebug(tag.method("renderCredentialsSubmissionStep")) { "RENDERING: requestCredentials()" }
        var manufacturer = Build.MANUFACTURER
        if (manufacturer.contains("CYVANOR", true)) {
            manufacturer = "CYVANOR"
        }

        // Any auth code typed earlier is dropped whenever this step is drawn again, for example
        // after going back from the authenticate step.
        registration_authentication_code.setText("")
        fromServices { preferences.saveAgentNotAuthError(getString(R.string.agent_not_authorized)) }
        fromServices { preferences.saveAgentNotOnboardedError(getString(R.string.agent_not_onboarder)) }
        // Compile-time flag, always false in this build
        if ("FALSE".equals("TRUE", true)) {
            fromServices(SaveManufacturerSafran)
        } else {
            fromServices { preferences.saveManufacturer(manufacturer) }
        }
        fromServices { preferences.saveDeviceModel(Build.MODEL) }
        fromServices { preferences.saveIMEI(IMEINumber) }
        fromServices { preferences.saveLineID(LineID) }
        fromServices { preferences.saveSubscriberID(SubscriptionsID) }
        fromServices(SaveDeviceIdAction)
        fromServices { preferences.saveSIMOperator(SIMOperator) }
        fromServices { preferences.saveICCID(ICCID) }
        fromServices { preferences.saveNetworkOperator(NetworkOperator) }

        val loxVersion = android.os.Build.VERSION.RELEASE
        val appString = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        val appVersion = appString ?: ""


        fromServices(SaveMobileOsVersion(loxVersion))
        fromServices(SaveAppVersion(appVersion))

        // Errors are cleared first, so each render shows only the validation results of the
        // current state.
        submit_credentials_error_messages.clearErrors()

        credentials?.msisdn?.let {
            registration_phone_number.render(it, submit_credentials_error_messages, R.string.phone_number, false)
        }
        //request phone number text
        registration_phone_number.setEnabled(enablePhoneText)


        registration_phone_number.setMaxLength(12)

        val registrationEmail = registration_email
        // The email field is shown or hidden from state, and it is drawn only while it is visible.
        registrationEmail.onlyShowIf(emailVisible)
        if (emailVisible) {
            credentials?.email?.let {
                registration_email.render(
                        it,
                        submit_credentials_error_messages,
                        R.string.email,
                        false
                )
            }
        }


        if (!isLabeledAPICalled)
        /* if the labels were already requested, we do not need to request them again */ {
            isLabeledAPICalled = true

            var local1: Boolean

            // The cache is considered only when HasRetrievedAgentScreenLabels is true on entry.
            // When it is false, no label request is made on this path.
            local1 = fromServices(HasRetrievedAgentScreenLabels)


            if (local1 == true) {

                // Any of these conditions forces a fresh label request: no cached labels, an
                // empty label text or date, or a non-positive CompareDates result against the
                // stored date.
                if ((fromServices(HasRetrievedAgentScreenLabels) == false) || (fromServices(RetrieveAgentScreenLabels).length <= 0) || (fromServices(HasAgentScreenLabelsDate) == false)
                        || (fromServices(HasAgentScreenLabelsDateText) == false) || CompareDates(getCurrentTime(), fromServices(AgentScreenLabelsDate)) <= 0) {
                    getAgentScreenLabels()

                } else {
                    try {

                        // The cached labels are stored encrypted. They are decrypted, parsed as
                        // JSON, mapped with Jackson to ResponseLabelData, and then set and drawn.
                        val saveDecryptedStringData = fromServices(AgentScreenLabelsQuery)


                        val DecryptedStringData = AESUtils.decrypt(saveDecryptedStringData)

                        val mapper = ObjectMapper()
                        val jObject = JSONObject(DecryptedStringData)
                        val jsonSerializer = jObject.toString()
                        val tree = mapper.readTree(jsonSerializer)
                        val responseData = mapper.treeToValue(tree, ResponseLabelData::class.java)
                        fromServices { setAgentScreenLabels(responseData) }

                        UpdateDynamiciUIData()

                    } catch (re: Throwable) {
                        // Any decrypt or parse failure clears the cached labels and their date, so
                        // later renders request them afresh.
                        fromServices { preferences.saveAgentScreenLabels("") }
                        fromServices { preferences.saveAgentScreenLabelsDate("") }

                        Log.e("My App Error", "Could not parse malformed JSON: \"" + re.message + "\"")
                    }

                }
            }

        }

    }

    /**
     * Draws the authenticate step in one of two layouts. With a PIN change required, the default
     * and confirm PIN fields are shown and the default one is filled and locked; without it, both
     * are hidden and the auth code is redrawn only while its field is empty. Labels from the
     * server are applied afterwards in both cases.
     */
    private fun renderAuthenticationStep(state: RegistrationViewState){

        logDebug(tag.method("renderAuthenticationStep")) { "rendering authentication step" }

        findViewById<ErrorMessagesView>(R.id.authenticate_error_messages).clearErrors()

        val authCodeFlag = fromServices(this, IsPinChangeRequired)

        if(authCodeFlag){

            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.VISIBLE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.VISIBLE

            //Registration PIN
            val registrationPin = findViewById<PinSubmission>(R.id.registration_pin_code)
            val pinCaption = registrationPin.findViewById<TextView>(R.id.caption)
            pinCaption.text = "New Tigo Pesa PIN"

            //Default PIN
            val defaultPIN = findViewById<PinSubmission>(R.id.default_pin_code)
            val defaultPINCode = defaultPIN.findViewById<CustomizedPinEntryView>(R.id.pin_code)
            // The default PIN field is filled and disabled, so the user types only the new PIN and
            // the confirm PIN.
            defaultPINCode.setText("0000")
            val defautPINCaptionedSubmission = findViewById<PinSubmission>(R.id.default_pin_code)
            val defautPINDE = defautPINCaptionedSubmission.findViewById<CustomizedPinEntryView>(R.id.pin_code)
            defautPINDE.isEnabled =  false

            state.codes?.also { codes ->
                //Terms And Condition

                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).also { l ->
                    l.clearErrors()
                    l.addErrors(ErrorMessage(codes.termsAndConditionsAccepted.validationResult))
                }

                // PIN
                findViewById<PinSubmission>(R.id.registration_pin_code).apply {
                    // The PIN is redrawn only when its field has no focus or the value is invalid,
                    // so a render with a valid PIN does not disturb the user's typing.
                    if (!hasFocus() || codes.pin.validationResult.valid == false) render(codes.pin, this@OnboardingActivity.findViewById(R.id.authenticate_error_messages), R.string.pin, false)
                }

                // Authentication Code CODE
                findViewById<CaptionedSubmission>(R.id.registration_authentication_code).render(codes.authentication,findViewById<ErrorMessagesView>(R.id.authenticate_error_messages),R.string.authentication_code, false)

            }

        }else {

            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.GONE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.GONE

            state.codes?.also { codes ->
                //Terms And Condition

                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).also { l ->
                    l.clearErrors()
                    l.addErrors(ErrorMessage(codes.termsAndConditionsAccepted.validationResult))
                }

                // PIN
                findViewById<PinSubmission>(R.id.registration_pin_code).apply {
                    if (!hasFocus() || codes.pin.validationResult.valid == false) render(codes.pin, this@OnboardingActivity.findViewById(R.id.authenticate_error_messages), R.string.pin, false)
                }

                val authentication = findViewById<CaptionedSubmission>(R.id.registration_authentication_code)

                if (authentication.text.isEmpty()){
                    // Authentication Code CODE
                    findViewById<CaptionedSubmission>(R.id.registration_authentication_code).render(codes.authentication,findViewById<ErrorMessagesView>(R.id.authenticate_error_messages),R.string.authentication_code, false)
                }

            }
        }

        // Only entries for the AUTHENTICATE screen are applied. Each one can set the title, the
        // field captions and the description rows.
        val agentScreenResponseLabels = fromServices(this) { geteAgentScreenLabels }.agentScreenLabels
        agentScreenResponseLabels!!.map { string ->
            run {
                when (string.screenName!!) {

                    "AUTHENTICATE" -> {
                        if (string.screenTitle != null) {
                            updateCustomActionBar(string.screenTitle!!)
                        }
                        if (string.fieldLabels != null) {
                            // Index 0 captions the auth code field. Every later label overwrites
                            // the PIN caption, so the last one wins.
                            string.fieldLabels?.forEachIndexed { index, label ->
                                when (index) {
                                    0 -> findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setCaption(label)
                                    else -> findViewById<PinSubmission>(R.id.registration_pin_code).findViewById<TextView>(R.id.caption).text = label
                                }
                            }
                        }
                        if (string.screenDescription != null) {
                            // The old description rows are removed first, so a repeated render
                            // does not stack the same rows twice.
                            findViewById<LinearLayout>(R.id.dynamic_des_layout_auth).removeAllViews()
                            string.screenDescription?.map {
                                addDynamicView(it, 1)
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Redraws the login step from state, with the phone and PIN errors collected in one list that
     * is cleared first.
     */
    private fun renderLogInStep(state:LoginCodes){
        findViewById<ErrorMessagesView>(R.id.login_error_messages).clearErrors()

        // MOBILE PHONE
        findViewById<CaptionedSubmission>(R.id.login_phone_number).render(state.msisdn,findViewById<ErrorMessagesView>(R.id.login_error_messages),R.string.phone_number, false)

        // PIN
        findViewById<PinSubmission>(R.id.login_pin_code).render(state.pin, findViewById(R.id.login_error_messages), R.string.pin, false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow in the action bar behaves exactly like hardware back, including the
        // one-time native back toggle.
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun fromHtml(html: String): Spanned {
        // FROM_HTML_MODE_LEGACY needs API 24. Older versions only have the single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    /**
     * On API 23 and up, collects every permission not yet granted and asks for them in one
     * request, returning false when a request was made. Below API 23 permissions are granted at
     * install, so it returns true.
     */
    private fun checkAndRequestPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val contactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            val accessFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            val accessCoarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            val readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)

            val listPermissionsNeeded = java.util.ArrayList<String>()

            if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS)
            }

            if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            }

            if (accessCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            if (accessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE)
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
                return false
            }
            return true
        }

        return true
    }

    // Check the Location
    private fun checkLocation(): Boolean {
        // When neither provider is enabled, the prompt is shown and false is returned, so render
        // skips starting location until a later state finds location on.
        if (!isLocationEnabled())
            ShowLocationPopUp()
        return isLocationEnabled()
    }

    fun ShowLocationPopUp() {

        val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // A failure while asking about a provider counts as that provider being off.
        val GPS_connection = try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            false
        }
        val Network_connection = try {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            false
        }
        // The prompt opens only when both providers are off and no earlier prompt is still
        // showing. Its positive button opens the system location settings.
        if (!GPS_connection && !Network_connection && mLocationDialog?.isShowing != true) {
            mLocationDialog = AlertDialog.Builder(this).setMessage(R.string.location_disabled)
                    .setPositiveButton(R.string.settings
                    ) { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                    .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
        }
    }

    private fun isLocationEnabled(): Boolean {
        // True when either the GPS or the network provider is enabled.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Asks Play services whether the current settings meet a high-accuracy request with a 10 s
     * interval and a 5 s fastest interval. If they do not and the problem can be resolved, the
     * system dialog that changes them is opened.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.setInterval(10000)
        mLocationRequest!!.setFastestInterval(5000)
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest!!)
        val result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
        result.addOnSuccessListener {
            // location settings already satisfy the request
        }
        result.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    e.startResolutionForResult(this,
                            REQUEST_CHECK_SETTINGS)
                } catch (ignored: IntentSender.SendIntentException) {
                }
            }
        }
    }

    /**
     * Only logs. Location code does not retry after a suspension or a failed connection.
     */
    override fun onConnectionSuspended(i: Int) {
        Log.e("Error", "Connection Suspended")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e("Error", "Connection failed. Error: " + connectionResult.errorCode)
    }

    /**
     * The activity's own listener: every update replaces both coordinates and saves them to
     * preferences.
     */
    override fun onLocationChanged(location: Location) {
        Latitude = java.lang.Double.toString(location.latitude)
        Longitude = java.lang.Double.toString(location.longitude)
        fromServices(this){
            preferences.saveLatitude(Latitude)
        }
        fromServices(this){
            preferences.saveLongitude(Longitude)
        }

        Log.e("LATLNG-Longitude", Latitude)
        Log.e("LATLNG-Longitude", Longitude)
    }

    /**
     * Needs initLocation to have run, because it reads the lateinit client and callback.
     */
    internal fun removeLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallBack)
        mLocationRequest = null
        if (mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }
    }

    /**
     * Callers check the fine or coarse location permission before calling this, so the
     * missing-permission lint warning is suppressed. It builds a Play services client, reads the
     * last GPS fix, starts MyLocation, saves what the last fix gave, creates the callback and
     * connects.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(26)
    protected fun initLocation() {
        Log.e("Init LATLNG-Longitude",Latitude)
        Log.e("Init LATLNG-Longitude",Longitude)
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getLastKnownLocation returns null when the GPS provider has no stored fix.
        var loc = mLocationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        var locationResult = object : MyLocation.LocationResult() {
            override fun gotLocation(location: Location?) {
                if (location != null) {
                    Latitude = location.latitude.toString()
                    Longitude = location.longitude.toString()
                }
            }
        }
        var myLocation = MyLocation()
        // MyLocation reports through gotLocation whenever it gets a fix, possibly after the values
        // below have already been saved. Only the in-memory fields change then.
        myLocation.getLocation(this, locationResult)

        try {
            // Falls back to the text "null" when no last known location exists
            Latitude = loc?.latitude.toString()
            Longitude = loc?.longitude.toString()
            fromServices {
                preferences.saveLatitude(Latitude)
            }
            fromServices {
                preferences.saveLongitude(Longitude)
            }
            Log.e("LATLNG-Longitude",Latitude)
            Log.e("LATLNG-Longitude",Longitude)
            // Marked here and again by each caller after this method returns.
            isLocationFetched = true
        }catch(e: Exception){
            Log.e("LATLNG-Longitude",Latitude)
            Log.e("LATLNG-Longitude",Longitude)

        }

        locationCallBack = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                val location = result?.lastLocation ?: return
                Latitude = location.latitude.toString()
                Longitude = location.longitude.toString()
            }
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect()
        }
    }

    /**
     * Ignores requestCode and grantResults and checks the current grants instead. It starts
     * location once and reloads the identifiers, but unlike render it does not save them to
     * preferences.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //noinspection MissingPermission
            if (!isLocationFetched) {
                initLocation()
                isLocationFetched = true
            }
        } else if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //noinspection MissingPermission
            if (!isLocationFetched) {
                initLocation()
                isLocationFetched = true

            }

        }
        if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT > 21) {
                IMEINumber = retrieveIMEInumber(this)
                SubscriptionsID = retrieveNetworkMSISDN(this, "SID")
                ICCID = retrieveNetworkMSISDN(this, "ICCID")
                SIMOperator = retrieveNetworkMSISDN(this, "SOP")
                NetworkOperator = retrieveNetworkMSISDN(this, "NOP")
                LineID = ""
            } else {
                IMEINumber = ""
                SubscriptionsID = ""
                ICCID = ""
                SIMOperator = ""
                NetworkOperator = ""
                LineID = ""

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Handles delete on the hidden PIN field itself. It clears the box of the current last digit,
     * trims one character and returns true, so the default delete does not remove a second one.
     * For example, with 123 typed, box three is cleared and the text becomes 12. Every other key
     * returns false.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            if (v!!.id == R.id.pin_hidden_edittext && keyCode == KeyEvent.KEYCODE_DEL) {

                //To clear the digit box matching the current PIN length.
                if (mPinHiddenEditText!!.text.length == 5) {
                    mPinFifthDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 4) {
                    mPinForthDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 3) {
                    mPinThirdDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 2) {
                    mPinSecondDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 1) {
                    mPinFirstDigitEditText!!.setText("")
                }

                //To delete the last character from the buffer, if any.
                if (mPinHiddenEditText!!.length() > 0) {
                    mPinHiddenEditText!!.setText(mPinHiddenEditText!!.text.subSequence(0, mPinHiddenEditText!!.length() - 1))
                }
                return true
            }
        }


        return false
    }

    override fun afterTextChanged(s: Editable?) {
        TODO("not implemented")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        TODO("not implemented")
    }

    /**
     * The five-box version of the dialog watcher's redraw. For example, with 12 typed, box two
     * shows 2, boxes three to five are cleared and box three is highlighted. At five characters
     * the last box is filled and the keyboard hides.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        setDefaultPinBackground(mPinFirstDigitEditText!!)
        setDefaultPinBackground(mPinSecondDigitEditText!!)
        setDefaultPinBackground(mPinThirdDigitEditText!!)
        setDefaultPinBackground(mPinForthDigitEditText!!)
        setDefaultPinBackground(mPinFifthDigitEditText!!)

        //Sets the pin dashes to appropriate entered value.
        if (s!!.length == 0) {
            setFocusedPinBackground(mPinFirstDigitEditText!!)
            mPinFirstDigitEditText!!.setText("")
        } else if (s.length == 1) {
            setFocusedPinBackground(mPinSecondDigitEditText!!)
            mPinFirstDigitEditText!!.setText("" + s[0])
            mPinSecondDigitEditText!!.setText("")
            mPinThirdDigitEditText!!.setText("")
            mPinForthDigitEditText!!.setText("")
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText!!)
            mPinSecondDigitEditText!!.setText("" + s[1])
            mPinThirdDigitEditText!!.setText("")
            mPinForthDigitEditText!!.setText("")
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 3) {
            setFocusedPinBackground(mPinForthDigitEditText!!)
            mPinThirdDigitEditText!!.setText("" + s[2])
            mPinForthDigitEditText!!.setText("")
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 4) {
            setFocusedPinBackground(mPinFifthDigitEditText!!)
            mPinForthDigitEditText!!.setText("" + s[3])
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 5) {
            setDefaultPinBackground(mPinFifthDigitEditText!!)
            mPinFifthDigitEditText!!.setText("" + s[4])
            hideSoftKeyboard(mPinFifthDigitEditText)

        }
    }

    /**
     * The plain underline marks every box that is not next to be filled.
     */
    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(com.cyvafen.pesa.R.drawable.underline_normal))
    }

    /**
     * Any of the five boxes gaining focus sends focus and the keyboard to the hidden field. Other
     * views are ignored.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
        //For First digit Edit Text
            R.id.editTextone -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }

        //For Second digit Edit Text
            R.id.editTexttwo -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }

        //For Third digit Edit Text
            R.id.editTextthree -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }

        //for Fourth digit edit text
            R.id.editTextfour -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }


            //for fifth digit edit text
            R.id.editTextFive -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }
        }
    }

    /**
     * The highlighted underline marks the box the next digit will fill.
     */
    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(com.cyvafen.pesa.R.drawable.underline))
    }

    /**
     * A null field is ignored. The keyboard is hidden using the field's window token.
     */
    fun hideSoftKeyboard(input: EditText?) {
        if (input == null) {
            return
        }
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(input.windowToken, 0)
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline, for
     * example when a hardware keyboard is attached.
     */
    fun showSoftKeyboard(input: EditText?) {
        if (input == null) {
            return
        }
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * In touch mode, requestFocus fails on views that are not focusable in touch mode, so both
     * flags are set before asking.
     */
    fun setFocus(input: EditText?) {
        if (input == null) {
            return
        }
        input.isFocusable = true
        input.isFocusableInTouchMode = true
        input.requestFocus()
    }

    /**
     * setBackground exists from API 16. Older versions only have setBackgroundDrawable.
     */
    fun setViewBackground(view: View?, background: Drawable?) {
        if (view == null || background == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            view.setBackgroundDrawable(background)
        }
    }

    /**
     * Gathers the stored MSISDN, GUID, coordinates and language together with build details and
     * SIM groups, and posts them as an app_launch event. The reply goes to handleResultsDeviceInfo
     * on the main thread.
     */
    @RequiresApi(26)
    private fun setDeviceInfo(successOtp: Boolean) {
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.VISIBLE
        Log.e("Cyvanor Devide ID","--" +  Build.SERIAL)
        val deviceid =   fromServices(SetDeviceInfoMsisdnQuery)
        var deviceverificationId =  fromServices(SetDeviceInfoGuidQuery)
        val manufacturer =   Build.MANUFACTURER
        val phid = Build.MODEL

        var phtype = "Phone"
        // The type is Tablet when the isTablet boolean resource is true for the current
        // configuration, and Phone otherwise.
        if (resources.getBoolean(R.bool.isTablet)) {
            phtype = "Tablet"
        }

        val Longitude =  fromServices(SetDeviceInfoLongitudeQuery)
        val Latitude =   fromServices(SetDeviceInfoLatitudeQuery)
        val LocLanguage =   fromServices(SetDeviceInfoLanguageQuery).toString()
        // This value is sent as the request's EventType.
        val defLanguage =   "app_launch"
        val manufacturerVersion =   Build.VERSION.RELEASE

        val macHex = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        // AppVersion is the numeric version with -AgentApp appended. For example, a numeric
        // version v gives v-AgentApp, and a null version gives -AgentApp.
        val productType = (macHex ?: "") + "-AgentApp"

        var mSimDetailsGroups = ArrayList<SIMDetailsGroup>()
        // From API 22 up, the real SIM details are read. Older versions send one placeholder group
        // with empty fields and a null subscriber.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            mSimDetailsGroups = retrieveSIMDetails(this)
        } else {
            val mSimDetailsGroup = SIMDetailsGroup()
            mSimDetailsGroup.ICCID = ""
            mSimDetailsGroup.subscriberID = null
            mSimDetailsGroup.SIMOperator = ""
            mSimDetailsGroup.networkOperator = ""
            mSimDetailsGroup.lineID = ""
            mSimDetailsGroup.IMEI = ""
            mSimDetailsGroups.add(mSimDetailsGroup)
        }

        // Create Device Info ==> Request
        val deviceInfo = DeviceInfoParameters(
                guid = deviceverificationId,
                msisdn = deviceid,
                sourceSystem = "App",
                manufacturer = manufacturer,
                model = phid,
                type = phtype,
                languageKey = LocLanguage,
                Latitude = Latitude,
                Longitude = Longitude,
                EventType = defLanguage,
                msisdnmatch = successOtp,
                MobileOS = "Android",
                MobileOsVersion = manufacturerVersion,
                AppVersion = productType,
                DeviceInfo = mSimDetailsGroups)

        Log.e("Reg", deviceInfo.toString())


        // observeOn moves the reply to the main thread, so the handlers can touch views and show
        // dialogs.
        fromServices(SetDeviceInfoSaveDeviceInfoFactory).saveDeviceInfo(deviceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResultsDeviceInfo, ::handleErrorDeviceInfo)
    }

    private fun handleResultsDeviceInfo(result: ResponseStatusDeviceInfo) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        // PROCESSING DATA
        if (null != result) {

            isAPICalling = false

            // When askForOTP is false, agent verification runs at most once. When it is true, the
            // OTP dialog opens, but only the first time.
            if (!result.askForOTP!!) {

                if(!isCalledVerificationAPI) {
                    getretailerverificationdata()
                }


            } else {


                if (!mAlertDialogDisplayed) {
                    mAlertDialogDisplayed = true
                    // Either may be null; ShowDialog then uses the default text or the layout's
                    // title.
                    MessageDesc = result.Message
                    MessageTitle = result.Message_Title
                    if (!isFinishing) {
                        ShowDialog()
                    }
                }
            }
        } else {
            if (!isFinishing) {

                Toast.makeText(this, getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * An OK reply reopens the OTP dialog with the stored message and title. Anything else shows a
     * server error whose retry button resends again.
     */
    private fun handleResultsOTP(result: ResponseStatusDeviceInfo) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        // PROCESSING DATA
        if (null != result) {

            // Check for Failure Cases

            if (result.status.equals("OK", ignoreCase = true)) {

                if (!isFinishing) {
                    ShowDialog()
                }
            } else {
                if (!isFinishing) {
                    ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!, "resendotp")
                }
            }
        } else {
            if (!isFinishing) {
                ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!, "resendotp")
            }
        }
    }

    @RequiresApi(api = 26)
    private fun handleResultsHE(result: SendGuidResponse?) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        // PROCESSING DATA
        if (null != result) {

            // Whatever the reply, device info is posted next unless the OTP dialog has already
            // been requested. The only difference is the match flag, which is true only when the
            // returned MSISDN equals the stored one.
            if (result.msisdn.equals(fromServices(MsisdnProvider))) {

                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = true
                    setDeviceInfo(MSISDNmatched)
                }
            }else {
                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = false
                    setDeviceInfo(MSISDNmatched)
                }
            }

        } else {
            if (!mAlertDialogDisplayed) {
                MSISDNmatched = false
                setDeviceInfo(MSISDNmatched)
            }
        }
    }

    /**
     * Every reply dismisses the OTP dialog if it is still showing. An OK status goes on to agent
     * verification, at most once; any other status shows a verify error whose retry reopens the
     * OTP dialog.
     */
    private fun handleResponse(result: ResponseStatus) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        Log.e("Response", "ResponseSMS" + result.toString() + result.status)


        // PROCESSING DATA
        if (null != result) {


            // Check for Failure Cases

            if (result.status.equals("OK", ignoreCase = true) ) {

                if(mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }
                if(!isCalledVerificationAPI) {
                    getretailerverificationdata()
                }


            } else {

                if(mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }



                if (!isFinishing) {
                    ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!, "verify")
                }

            }

        } else {

            if(mAlertDialog!!.isShowing) {
                mAlertDialog!!.dismiss()
            }


            if (!isFinishing) {
                ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!, "verify")
            }
        }
    }

    /**
     * Sends the stored GUID and the typed code, and hands the reply to handleResponse on the main
     * thread.
     */
    private fun verifyOTP(otp: String) {
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.VISIBLE


        var verifyGuid =  fromServices(VerifyOtpGuidQuery)
        var verifyOTPParameters = RegistrationVerifyOTPRequestParameters(guid = verifyGuid, smsCode = otp)
        fromServices(VerifyOtpSaveDeviceInfoFactory).verifyOTP(verifyOTPParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResponse, ::handleErrorVerify)
    }

    /**
     * Builds the same payload as setDeviceInfo, read from the resend queries, except that
     * msisdnmatch is always false. The reply goes to handleResultsOTP.
     */
    private fun resendOTP() {

        findViewById<View>(R.id.loading_onboard_loader).visibility = View.VISIBLE
        val deviceid =   fromServices(ResendOtpMsisdnQuery)
        val deviceverificationId =   fromServices(ResendOtpGuidQuery)
        val manufacturer =   Build.MANUFACTURER
        val phid = Build.MODEL

        var phtype = "Phone"
        if (resources.getBoolean(R.bool.isTablet)) {
            phtype = "Tablet"
        }
        val Longitude =   fromServices(ResendOtpLongitudeQuery)
        val Latitude =   fromServices(ResendOtpLatitudeQuery)
        val LocLanguage =    fromServices(ResendOtpLanguageQuery).toString()
        val defLanguage =   "app_launch"
        val manufacturerVersion =   Build.VERSION.RELEASE
        val macHex = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        val productType = (macHex ?: "") + "-AgentApp"
        var mSimDetailsGroups = ArrayList<SIMDetailsGroup>()
        if (android.os.Build.VERSION.SDK_INT > 21) {
            mSimDetailsGroups = retrieveSIMDetails(this)
        } else {
            val mSimDetailsGroup = SIMDetailsGroup()
            mSimDetailsGroup.ICCID = ""
            mSimDetailsGroup.subscriberID = null
            mSimDetailsGroup.SIMOperator = ""
            mSimDetailsGroup.networkOperator = ""
            mSimDetailsGroup.lineID = ""
            mSimDetailsGroup.IMEI = ""
            mSimDetailsGroups.add(mSimDetailsGroup)
        }

        // Create Device Info ==> Request
        val deviceInfo = DeviceInfoParameters(
                guid = deviceverificationId,
                msisdn = deviceid,
                sourceSystem = "App",
                manufacturer = manufacturer,
                model = phid,
                type = phtype,
                languageKey = LocLanguage,
                Latitude = Latitude,
                Longitude = Longitude,
                EventType = defLanguage,
                msisdnmatch = false,
                MobileOS = "Android",
                MobileOsVersion = manufacturerVersion,
                AppVersion = productType,
                DeviceInfo = mSimDetailsGroups
        )




        fromServices(ResendOtpSaveDeviceInfoFactory).ResendOTP(deviceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResultsOTP, ::handleErrorResendOTP)
    }

    /**
     * Sends the stored GUID to the header-enrichment URL. The reply goes to handleResultsHE and
     * errors go to handleErrorHE.
     */
    private fun callHE() {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.VISIBLE

        val sguid = fromServices(this, GuidProvider)
        val guidData = HeadersEnrichmentGuidRequestParameters(sguid)

        val accountType = fromServices(this, HeSaveDeviceInfoInteratorFactory)
        val accountResponse = fromServices(this, HeaderEnrichmentUrlProvider)
        val accountresponse = accountType.verifyHE(accountResponse,guidData,"")
            .observeOn(AndroidSchedulers.mainThread())
        accountresponse.subscribe({
            handleResultsHE(it)
        }, { handleErrorHE(it) })
    }

    private fun handleErrorDeviceInfo(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

        // HTTP errors are logged and show the server default message. Any other error shows its
        // own message, or the server default message when it has none.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if(!isFinishing()) {
                ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!,"deviceinfo")
            }
        } else {
            if (t.message != null)  {
                if(!isFinishing()) {
                    ShowErroDialog(t.message.toString(),"deviceinfo")
                }
            } else {
                if(!isFinishing()) {
                    ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!,"deviceinfo")
                }
            }
        }
    }

    private fun handleErrorVerify(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

        // An HttpException is only logged. The loader hides and no dialog or retry is offered, so
        // the OTP flow stops at this point.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null)  {
                if(!isFinishing()) {
                    ShowErroDialog(t.message.toString(),"verify")
                }
            } else {
                if(!isFinishing()) {
                    ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!,"verify")
                }
            }
        }
    }

    private fun handleErrorResendOTP(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

        // As with verify, an HTTP failure on resend only logs and hides the loader.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null)  {
                if(!isFinishing()) {
                    ShowErroDialog(t.message.toString(),"resendotp")
                }
            } else {
                if(!isFinishing()) {
                    ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!,"resendotp")
                }

            }
        }
    }

    private fun handleErrorHE(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

        // Unlike handleErrorDeviceInfo, an HTTP failure here shows no dialog, so the HE retry is
        // only offered for other errors.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null)  {
                if(!isFinishing()) {
                    ShowErroDialog(t.message.toString(),"HE")
                }
            } else {
                if(!isFinishing()) {
                    ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!,"HE")
                }
            }
        }
    }

    /**
     * errortype decides the button labels and which request the confirm button retries. Matching
     * is case-insensitive everywhere except the PIN focus check below.
     */
    private fun ShowErroDialog(message: String, errortype: String) {
        try {

            var dialogBuilder = AlertDialog.Builder(this)
            val inflater: LayoutInflater = LayoutInflater.from(this)
            val dialogViews: View = inflater.inflate(R.layout.errordialog, null)
            dialogBuilder.setView(dialogViews)
            dialogBuilder.setTitle("")

            // The dialog is on screen before its buttons are set up. Back and outside taps cannot
            // close it, so one of its buttons always has to.
            var merrorAlertDialog = dialogBuilder.show()
            merrorAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            merrorAlertDialog.setCanceledOnTouchOutside(false)

            val error_messages_otp: TextView =
                dialogViews.findViewById(R.id.error_messages_otp)

            error_messages_otp.text = message


            merrorAlertDialog.setCancelable(false);

            // PIN, Agent and CYVANORBlackListed get a single OK button. Every other type keeps
            // both buttons with their layout labels.
            if (errortype.equals("PIN", ignoreCase = true)) {
                val error_cancel: Button =
                    dialogViews.findViewById(R.id.error_cancel)
                error_cancel.text = this.getString(R.string.ok)
                val error_confirm: Button =
                    dialogViews.findViewById(R.id.error_confirm)
                error_confirm.visibility = View.GONE
            }

            if (errortype.equals("Agent", ignoreCase = true)) {
                val error_cancel: Button =
                    dialogViews.findViewById(R.id.error_cancel)
                error_cancel.text = this.getString(R.string.ok)
                val error_confirm: Button =
                    dialogViews.findViewById(R.id.error_confirm)
                error_confirm.visibility = View.GONE
            }

            if (errortype.equals("CYVANORBlackListed", ignoreCase = true)) {
                val error_cancel: Button =
                    dialogViews.findViewById(R.id.error_cancel)
                error_cancel.text = this.getString(R.string.ok)
                val error_confirm: Button =
                    dialogViews.findViewById(R.id.error_confirm)
                error_confirm.visibility = View.GONE
            }

            // This type keeps the confirm button visible, relabelled as update, and on confirm
            // opens the store listing after dismissing.
            if (errortype.equals("NonCYVANORBlackListed", ignoreCase = true)) {

                val error_confirm: Button =
                    dialogViews.findViewById(R.id.error_confirm)
                error_confirm.text = this.getString(R.string.update)
                error_confirm.visibility = View.VISIBLE
            }


            val error_cancel: Button =
                dialogViews.findViewById(R.id.error_cancel)
            error_cancel.setOnClickListener {
                // Only an exact "PIN" returns focus to the confirm PIN. A "pin" dialog still gets
                // the OK label, but that button only dismisses it.
                if (errortype.equals("PIN")) {

                    merrorAlertDialog.dismiss()

                    // Focus goes back to the confirm PIN so the user can correct it.
                    findViewById<PinSubmission>(R.id.confirm_pin_code).requestFocus()

                } else {

                    merrorAlertDialog.dismiss()
                }
            }

            val error_confirm: Button =
                dialogViews.findViewById(R.id.error_confirm)
            // Confirm runs the retry for the type and then dismisses: deviceinfo reposts with the
            // last match flag, verify reopens the OTP dialog, resendotp resends and HE repeats
            // header enrichment. Types without a retry only dismiss.
            error_confirm.setOnClickListener {


                if (errortype.equals("deviceinfo", ignoreCase = true)) {
                    setDeviceInfo(MSISDNmatched)
                }


                if (errortype.equals("verify", ignoreCase = true)) {
                    if(!isFinishing()) {
                        ShowDialog()
                    }
                }

                if (errortype.equals("resendotp", ignoreCase = true)) {
                    resendOTP()
                }


                if (errortype.equals("HE", ignoreCase = true)) {
                    callHE()
                }

                if (errortype.equals("PIN", ignoreCase = true)) {

                }
                merrorAlertDialog.dismiss()

                if (errortype.equals("NonCYVANORBlackListed", ignoreCase = true)) {
                    openAppInStore("tz.tigo.tigoshop")
                }

            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    private fun handleResultsOTPFetch(responseStatus: String) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE


        Log.e("OTP", "--"+responseStatus)
    }

    /**
     * When a retailer expiry date is stored and CompareDates of that date against now is zero or
     * less, MainActivity opens with no server call. Otherwise the agent is validated against the
     * server.
     */
    private fun getretailerverificationdata(){


        if(fromServices(this, RetailerExpiryDateProvider).isNotBlank() && CompareDates(fromServices(this, RetailerExpiryDateProvider), getCurrentTime()) <= 0) {

            startActivity(Intent(this, MainActivity::class.java).
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            finish()


        } else   {

            // Any manufacturer name containing CYVANOR, in any case, is stored as the single
            // spelling "CYVANOR".
            var manufacturer = Build.MANUFACTURER
            if(manufacturer.contains("CYVANOR", ignoreCase = true)){
                manufacturer = "CYVANOR"
            }

            if("FALSE".equals("TRUE", ignoreCase = true)){
                fromServices(this) { preferences.saveManufacturer("CYVANOR") }
            } else {
                fromServices(this) { preferences.saveManufacturer(manufacturer) }
            }



            // Set before the request is built, so CheckSecurity and the OTP handlers do not send a
            // second validation while this one is pending.
            isCalledVerificationAPI = true

            val loader = findViewById<View>(R.id.loading_onboard_loader)
            loader.visibility = View.VISIBLE


            val locale = fromServices(this, LanguageLocaleProvider)
            val lang: String
            // Language code 1 is sent for English and 2 for any other locale.
            if (locale!!.language == "en") {
                lang = "1"
            } else {
                lang = "2"
            }

            fromServices(this, RequestTypeApp)
            var msisdn = fromServices(this, MsisdnReader)

            //Reformat MSISDN such that country codes and leading 0s are removed when sent to server
            if (msisdn.length > 0) {
                val firstChar = msisdn.substring(0, 1)
                // For example, 0712345678 has ten characters and a leading 0, so it becomes
                // 712345678; 255712345678 loses its first three characters and also becomes
                // 712345678; a nine-character 712345678 is kept as it is.
                msisdn = if (msisdn.length > 9 && firstChar == "0") {
                    //Let's remove the trunk zero if it has a leading zero
                    msisdn.substring(1, msisdn.length)
                } else if (msisdn.length > 9) {
                    //Let's remove the three-digit country code
                    msisdn.substring(3, msisdn.length)
                } else {
                    msisdn
                }
            }

            var data: String? = ""

            // flagON needs verification to be active, both validFrom and validTo present, and both
            // downgrade and upgrade allowed. Active without all of these gives
            // RETAILER_VERIFICATION, and inactive gives RETAILER_LAUNCH.
            var flagON = false
            val flagdata = fromServices<Boolean>(this) { retailerVerification.active }
            if (flagdata) {
                val flag7 = fromServices(this) { retailerVerification.validFrom }
                if (flag7 != null) {
                    if (fromServices<Boolean>(this) { retailerVerification.validForDowngrade }) {
                        val flag9 = fromServices(this) { retailerVerification.validTo }
                        if (flag9 != null) {
                            if (fromServices<Boolean>(this) { retailerVerification.validForUpgrade }) {
                                flagON = true
                            }
                        }
                    }
                }
            }

            if (flagON) {
                data = "RETAILER_LAUNCH"
            } else {
                if (flagdata) {
                    data = "RETAILER_VERIFICATION"
                } else {
                    data = "RETAILER_LAUNCH"
                }
            }

            // Sends the stripped MSISDN, the request type, the stored manufacturer, the language
            // code and Build.SERIAL, with an empty last field.
            val verifyData = AgentValidateRequestParameters(
                msisdn, data!!,
                fromServices(this, GetManufacturer), lang, Build.SERIAL, ""

            )

            val accountType = fromServices(this, CreateDeviceInfoInterator)

            val response = accountType.AgentValidationOnboard(verifyData)
                .observeOn(AndroidSchedulers.mainThread())
            response.subscribe({
                handleAgentResponse(it)
            }, { handleAgentError(it) })
        }
    }

    //-----------------------Agent Response Code--------------------------
    private fun handleAgentResponse(offersResponse: ResponseStatusAgent?) {
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        fromServices { logEvent("Agent Response") }
        if (offersResponse != null){
            // SC0000 is treated as success, and within it the level and status pick the route. Any
            // other code shows the server message tagged with AV and MC.
            if (offersResponse.statusCode.equals("SC0000", true)) {
                // Only level 3 with status 1 passes. This branch also sets back status to "No" and
                // clears the new-user flag. The level 2 branch leaves both of those untouched.
                // The answer names the agent's retailer type (the retailer/DSE role the Selfcare line tiles need).
                fromServices { preferences.putIsRetailerOrDse(!offersResponse.respData?.retailerType.isNullOrEmpty()) }
                if (offersResponse.respData!!.LEVEL.equals("3", true) && (offersResponse.respData!!.status == 1)) {
                    Log.e("Valid Agent", "True")
                    fromServices { logEvent("Agent Valid Screen") }
                    fromServices { preferences.saveIsAgent(true) }
                    fromServices { preferences.saveAgentLevel("3") }
                    fromServices { preferences.saveDeviceIMEI(offersResponse.respData?.DeviceIMEI) }
                    fromServices { preferences.saveBaLat(offersResponse.respData?.BaLat) }
                    fromServices { preferences.saveBaLon(offersResponse.respData?.BaLon) }
                    fromServices { preferences.saveBusinessAddress(offersResponse.respData?.BusinessAddress) }
                    fromServices { preferences.saveBackStatus("No") }
                    fromServices { preferences.saveIsNewUser(false) }
                    // The region name is saved when the reply carries one and cleared otherwise,
                    // so a stale region never survives a new validation.
                    if (offersResponse.respData!!.deviceRegionIMS != null) {
                        fromServices(SaveAgentRegionName(offersResponse))
                    } else {
                        fromServices(ClearRegionName)
                    }
                    // The server's onboarded flag is kept only on a CYVANOR device. Otherwise
                    // both onboarded flags (current and older) are forced to false. Both flags
                    // always get the same value.
                    if (fromServices(IsCyvanorManufacturer)) {
                        if (offersResponse.respData!!.isOnboarded != null) {
                            fromServices(SaveOnboarded(offersResponse))
                            fromServices(SaveOlderOnboarded(offersResponse))
                        } else {
                            fromServices(ClearOnboarded)
                            fromServices(ClearOlderOnboarded)
                        }
                    } else {
                        fromServices(ResetOnboarded)
                        fromServices(ResetOlderOnboarded)
                    }
                    // NO_ANIMATION makes the jump to MainActivity instant, and finish removes this
                    // screen from the back stack.
                    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    finish()
                } else if (offersResponse.respData!!.LEVEL.equals("2", true) && (offersResponse.respData!!.status == 1)) {
                    Log.e("Valid Agent", "True")
                    fromServices { logEvent("Agent LEVEL 2 Valid Screen") }
                    fromServices { preferences.saveIsAgent(true) }
                    fromServices { preferences.saveAgentLevel("2") }
                    // A level 2 agent is a team leader (the user type its staff and report screens read).
                    fromServices(SetUserTypeTl)
                    fromServices { preferences.saveDeviceIMEI(offersResponse.respData?.DeviceIMEI) }
                    fromServices { preferences.saveBaLat(offersResponse.respData?.BaLat) }
                    fromServices { preferences.saveBaLon(offersResponse.respData?.BaLon) }
                    fromServices { preferences.saveBusinessAddress(offersResponse.respData?.BusinessAddress) }
                    // Same onboarded-flag rule as level 3, using the Again variants of the
                    // actions.
                    if (fromServices(IsCyvanorManufacturerAgain)) {
                        if (offersResponse.respData!!.isOnboarded != null) {
                            fromServices(SaveOnboardedAgain(offersResponse))
                            fromServices(SaveOlderOnboardedAgain(offersResponse))
                        } else {
                            fromServices(ClearOnboardedAgain)
                            fromServices(ClearOlderOnboardedAgain)
                        }
                    } else {
                        fromServices(ResetOnboardedAfterAgent)
                        fromServices(ResetOlderOnboardedAfterAgent)
                    }
                    if (offersResponse.respData!!.deviceRegionIMS != null) {
                        fromServices(SaveRegionName(offersResponse))
                    } else {
                        fromServices(ClearOldRegionName)
                    }
                    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    finish()
                } else if ((offersResponse.respData!!.LEVEL.equals("0", true))) {
                    Log.e("InValid Agent", "--0")
                    if (!isFinishing) {
                        ShowErroDialog(
                            this@OnboardingActivity.getString(R.string.agent_not_authorized),
                            "Agent"
                        )
                    }
                } else {
                    Log.e("InValid Agent", "--else")
                    if (!isFinishing) {
                        ShowErroDialog(
                            this@OnboardingActivity.getString(R.string.agent_not_authorized),
                            "Agent"
                        )
                    }
                }
            } else if (offersResponse.statusCode.equals(
                    "FL0200",
                    true
                ) && !fromServices { preferences.getIsNewUser() }
            ) {
                // Until the resend time has passed, show the error; afterwards retry with the old agent API
                if (CompareDates(
                        fromServices(RetailerExpiryDateProvider),
                        getCurrentTime()
                    ) >= 0L
                ) {
                    // For example, while the stored expiry is still ahead, CompareDates of expiry
                    // against now is non-negative, so the server message is shown as message [AV:
                    // v MC: FL0200]. FL0200 for a new user falls through to the last branch
                    // instead.
                    if (!isFinishing) {
                        ShowErroDialog(
                            offersResponse.message!! + " [AV: " + appVVersionNumeric + " MC: " +
                                    offersResponse.statusCode + "]", "Agent"
                        )
                    }
                } else {
                    this@OnboardingActivity.callOLDAgentAPI()
                }
            } else {
                Log.e("InValid Agent", "--No Response")
                if (!isFinishing) {
                    ShowErroDialog(
                        offersResponse.message!! + " [AV: " + appVVersionNumeric + " MC: " +
                                offersResponse.statusCode + "]", "Agent"
                    )
                }
            }
        }
        else {
            if (!isFinishing) {
                ShowErroDialog(
                    this@OnboardingActivity.getString(R.string.agent_not_authorized),
                    "Agent"
                )
            }
        }
    }

    /**
     * Non-HTTP errors show the message, or the fallback text, tagged MC: En. HTTP errors are only
     * logged.
     */
    private fun handleAgentError(t: Throwable) {
        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        fromServices { logEvent("Validate Agent API error") }
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (!isFinishing) {
                    ShowErroDialog(
                        t.message.toString() + " [AV: " + appVVersionNumeric + " MC: En]"
                        , "Agent")
                }
            } else {
                if (!isFinishing) {
                    ShowErroDialog(
                        errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appVVersionNumeric + " MC: En]"
                        , "Agent")
                }
            }
        }
    }

    /**
     * Requests the screen labels with a fixed session token text and language code 1 for English
     * or 2 otherwise. The reply goes to handleAgentLabelResponse.
     */
    private fun getAgentScreenLabels() {
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.VISIBLE
        fromServices { logEvent("Validate Agent Label API") }
        val localeID = fromServices(LocaleIdLookup)
        val lang = if (localeID!!.language == "en") "1" else "2"
        val request = AgentScreenLabelsValidateRequestParameters("tigo_sess_SESSION_TOKEN", lang)

        val agentScreenLabelsValidateapi = fromServices(AgentLabelsSaveDeviceInfoInteratorFactory)
            .agentScreenLabels(request).observeOn(AndroidSchedulers.mainThread())

        agentScreenLabelsValidateapi.subscribe (Consumer<ResponseStatusAgentLabel> { stausAgentValidateLabelResponse -> handleAgentLabelResponse(stausAgentValidateLabelResponse) },
            Consumer<Throwable>{ stausAgentValidateLabelError ->handleAgentLabelError(stausAgentValidateLabelError) })
    }

    private fun handleAgentLabelResponse(offersResponse: ResponseStatusAgentLabel ) {
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        Log.e("Response", "ResponseSMS" + offersResponse.toString())

        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        fromServices { logEvent("*Agent Label Response") }

        // A non-null reponse is saved, set as the live labels, stamped with its date and drawn.
        // Otherwise a server error tagged MC: App is shown.
        if (offersResponse.reponse != null){
            fromServices(SaveAgentScreenLabels(offersResponse))
            fromServices(SetAgentScreenLabels(offersResponse))
            // The labels expire a fixed 60 minutes from now.
            fromServices(SaveAgentScreenLabelsDate)

            UpdateDynamiciUIData()

        } else {
            if (!isFinishing) {
                ShowErroDialog(
                    errorMessageByCode(ErrorStatus.SERVER.code
                    )!! + " [AV: " + appVVersionNumeric + " MC: App]"
                    , "Agent")
            }
        }

    }

    /**
     * Mirrors handleAgentError with the MC: App tag. HTTP failures are only logged.
     */
    private fun handleAgentLabelError(t: Throwable) {

        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        fromServices { logEvent("Agent Label API error") }

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }


        } else {
            if (t.message != null) {
                if (!isFinishing) {
                    ShowErroDialog(
                        t.message.toString() + " [AV: " + appVVersionNumeric + " MC: App]"
                        , "Agent")
                }
            } else {
                 if (!isFinishing) {
                    ShowErroDialog(
                        errorMessageByCode(ErrorStatus.SERVER.code
                        )!! + " [AV: " + appVVersionNumeric + " MC: App]"
                        , "Agent")
                }
            }

        }
    }

    companion object {
        /**
         * Numbers longer than this are treated as carrying a prefix in callOLDAgentAPI.
         */
        private const val MIN_VALID_MSISDN_LEN = 9
    }

    /**
     * Only VERIFYPROFILE entries apply. The title goes to the action bar, each field label in turn
     * captions the phone field so the last one wins, and the description rows replace the old
     * ones.
     */
    private fun UpdateDynamiciUIData() {
        val serviceUIData= fromServices<List<ResponseStatusAgentLabelData>> { geteAgentScreenLabels.agentScreenLabels.orEmpty() }
        for (index in serviceUIData) {
            if (index.screenName!! == "VERIFYPROFILE") {
                if (index.screenTitle!=null) {
                    this.updateCustomActionBar(index.screenTitle!!)
                }
                if (index.fieldLabels!=null) {
                    val fields1list= index.fieldLabels!!
                    for (fields1 in fields1list)
                    {
                        (findViewById<CaptionedSubmission>(R.id.registration_phone_number))
                            .setCaption(fields1)
                    }
                }
                if (index.screenDescription!=null)
                {
                    (findViewById<LinearLayout>(R.id.dynamic_des_layout)).removeAllViews()
                    val fields2list= index.screenDescription!!
                    for (fields2 in fields2list)
                    {
                        addDynamicView(fields2,0)
                    }
                }
            }
        }
    }

    /**
     * Shows the bar with the given title and an up arrow, even when the current state hid it.
     */
    private fun updateCustomActionBar(Title:String) {
        val actionBar = supportActionBar

        actionBar?.let {
            it.title = Title
            it.show()

            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun addDynamicView(text:String, layoutType:Int) {
        //layoutType 0 adds to the description layout, any other value to the auth description layout

        var text: String =text
        // Literal <br/> tags are removed before HTML parsing, so each description entry renders as
        // a single row.
        text= text.replace("<br/>","")
        // Only the type 0 path makes its container visible. The auth container keeps the
        // visibility set in the layout.
        if (layoutType==0){
            (findViewById<LinearLayout>(R.id.dynamic_des_layout)).visibility= View.VISIBLE
            val layout = LinearLayout(this)
            val msgTextview = TextView(this)
            msgTextview.textSize  = 18f
            val normalFont = Typeface.createFromAsset(getAssets(), "fonts/cronos.ttf")
            msgTextview.setTypeface(normalFont)
            msgTextview.text= fromHtml(text)
            msgTextview.setTextColor(Color.parseColor("#082763"))

            val mImageview = TextView(this)
            mImageview.textSize  = 18f
            mImageview.typeface=normalFont
            // A second TextView carries the bullet, so the bullet sits in its own column beside
            // the wrapped message text.
            mImageview.text= "● "
            mImageview.setTextColor(Color.parseColor("#082763"))

            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            layout.orientation = LinearLayout.HORIZONTAL
            layout.setBackgroundResource(R.color.zxing_transparent)

            layout.addView(mImageview)
            layout.addView(msgTextview)

            (findViewById<LinearLayout>(R.id.dynamic_des_layout)).addView(layout)
        }
        else
        {
            val layout = LinearLayout(this)
            val msgTextview = TextView(this)
            msgTextview.textSize  = 18f
            val normalFont = Typeface.createFromAsset(getAssets(), "fonts/cronos.ttf")
            msgTextview.setTypeface(normalFont)
            msgTextview.text= fromHtml(text)
            msgTextview.setTextColor(Color.parseColor("#082763"))

            val mImageview = TextView(this)
            mImageview.textSize  = 18f

            mImageview.typeface=normalFont
            mImageview.text= "● "
            mImageview.setTextColor(Color.parseColor("#082763"))

            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            layout.orientation = LinearLayout.HORIZONTAL
            layout.setBackgroundResource(R.color.zxing_transparent)

            layout.addView(mImageview)
            layout.addView(msgTextview)

            (findViewById<LinearLayout>(R.id.dynamic_des_layout_auth)).addView(layout)
        }
    }

    /**
     * Nothing is requested when the client connects. The location values come from the other
     * callbacks.
     */
    override fun onConnected(bundle: Bundle?) {}

    /**
     * Fallback validation: clears the agent flag, strips the MSISDN prefix with the same rule as
     * getretailerverificationdata, and posts it with fixed request fields. The reply goes to
     * handleOLDAgentResponse.
     */
    fun callOLDAgentAPI() {

        val loading_proj=  findViewById<View>(R.id.loading_onboard_loader)
        loading_proj.visibility= View.VISIBLE

        fromServices { getisAgent = false }

        val token = fromServices(MsisdnReader)

        // strip a leading 0, or the three-digit country code, from numbers longer than the minimum
        var msisdnAgent: String = ""
        // An empty stored MSISDN is sent as an empty string.
        if (token.length > 0){
            val firstLetter = token.substring(0, 1)
            if (token.length > MIN_VALID_MSISDN_LEN && firstLetter.equals("0"))
            {
                msisdnAgent=   token.substring(1, token.length)
            }
            else if (token.length > MIN_VALID_MSISDN_LEN)
            {
                msisdnAgent=   token.substring(3, token.length)
            }else
            {
                msisdnAgent= token.toString()
            }
        }

        val params= OLDAgentValidateRequestParameters(
            msisdnAgent,
            "1",
            "4")
        var obs= fromServices(OldAgentSaveDeviceInfoInteratorFactory).OLDAgentValidation(params)
            .observeOn(AndroidSchedulers
                .mainThread())

        obs.subscribe(Consumer { s -> handleOLDAgentResponse(s) },
            Consumer { error -> handleOLDAgentError(error) })

    }

    /**
     * Reads only the first entry of respData. Level 3 with status 1 is stored as team leader and
     * level 2 with status 1 as agent, and both open MainActivity. Anything else shows the
     * not-authorized dialog, tagged with AV and MC when the status code is not SC0000.
     */
    private fun handleOLDAgentResponse(offersResponse: ResponseStatusAgentOLDAPI?) {
        val loading_proj = findViewById<View>(R.id.loading_onboard_loader)
        loading_proj.visibility = View.GONE

        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        val appmajorversion = retrievePureNumericVersion(
            Tag(Layer.INTERACTOR, this),
            "1.5.96") ?: ""
        fromServices { getisAgent }
        if (offersResponse != null) {

            if (offersResponse.statusCode.equals("SC0000", true)) {
                if (offersResponse.respData!!.get(0).LEVEL.equals("3", true) &&
                    offersResponse.respData!!.get(0).status == 1
                ) {
                    Log.e("Valid Agent", "True")

                    fromServices { preferences.retrieveMsisdn() }
                    fromServices(SetUserNameFromOffers(offersResponse))
                    fromServices(SetUserTypeTl)
                    fromServices { getisAgent = true }
                    fromServices(SetRetailerTypeTeamLeader)
                    fromServices(ClearNidaCheckRequire)
                    fromServices(ClearRetailerNidaId)

                    if (offersResponse.respData!!.get(0).regionName != null) {
                        fromServices(SetRegionNameFromOffers(offersResponse))
                    } else {
                        fromServices { saveDeviceInfoInterator }
                    }

                    if (fromServices(IsOldCyvanorManufacturer)) {
                        fromServices { saveDeviceInfoInterator }
                    } else {
                        fromServices { saveDeviceInfoInterator }
                    }
                    val mIntent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                    startActivity(mIntent)
                    finish()

                    // Returns right after finish, so nothing below runs for a validated agent.
                    return
                } else if (offersResponse.respData!!.get(0).LEVEL.equals(
                        "2",
                        true
                    ) && offersResponse.respData!!.get(0).status == 1
                ) {
                    Log.e("Valid Agent", "True")

                    fromServices { getisAgent = true }
                    fromServices(SetRetailerTypeAgent)
                    fromServices(SetUserNameFromOffers(offersResponse))
                    fromServices(ClearNidaCheckRequire)
                    fromServices(ClearRetailerNidaId)
                    fromServices { preferences.retrieveMsisdn() }
                    fromServices(SetUserTypeAgent)

                    if (fromServices(IsOldCyvanorManufacturer)) {
                        fromServices { saveDeviceInfoInterator }
                    } else {
                        fromServices { saveDeviceInfoInterator }
                    }

                    if (offersResponse.respData!!.get(0).regionName!=null)
                    {
                        fromServices(SetRegionNameFromOffers(offersResponse))
                    }
                    else
                    {
                        fromServices { saveDeviceInfoInterator }
                    }

                    val mIntent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                    startActivity(mIntent)
                    finish()
                    return

                } else if (offersResponse.respData!!.get(0).LEVEL.equals(
                        "0",
                        true
                    )
                ) {
                    var alertMsg: String? = null
                    Log.e("InValid Agent", "--0")
                    if (!isFinishing) {
                        alertMsg = getString(R.string.agent_not_authorized)
                        ShowErroDialog(alertMsg, "Agent")
                    }
                } else {
                    Log.e("InValid Agent", "--else")
                    var alertMsg: String? = null

                    if (!isFinishing) {
                        alertMsg = getString(R.string.agent_not_authorized)
                        ShowErroDialog(alertMsg, "Agent")
                    }
                }


            } else {
                var alertMsg: String? = null
                Log.e("InValid Agent", "--No Response")
                if (!isFinishing) {

                    alertMsg = getString(R.string.agent_not_authorized) + " [AV: ${appmajorversion} MC: ${offersResponse.statusCode}]"
                    ShowErroDialog(alertMsg,"Agent")
                }

            }

        } else {
            var alertMsg: String? = null

            if (!isFinishing) {

                alertMsg = getString(R.string.agent_not_authorized)
                ShowErroDialog(alertMsg,"Agent")
            }
        }
    }

    private fun handleOLDAgentError(t: Throwable) {
        val appmajorversion = retrievePureNumericVersion(
            Tag(Layer.INTERACTOR, this),
            "1.5.96") ?: ""
        var alertMsg: String?=null
        val loading_proj = findViewById<View>(R.id.loading_onboard_loader)
        loading_proj.visibility = View.GONE

        // The request type is reset before any dialog, so a later attempt starts from that value.
        // Then errors are shown as in handleAgentError.
        fromServices(SetAppRequestTypeOnAgentError)
        when (t) {
            is HttpException -> {
                try {

                    Log.e("Error", "HTTP Exception")

                }catch (e: IOException) { e.printStackTrace();}
            }
            else ->
                if(t.message!=null)
                {
                    if (!isFinishing) {
                        alertMsg = t.message +" [AV: ${appmajorversion} MC: En]"
                        ShowErroDialog(alertMsg,"Agent")
                    }
                } else {
                    if (!isFinishing) {
                        alertMsg = errorMessageByCode(ErrorStatus.ENGRAFI.code)!! +" [AV: ${appmajorversion} MC: En]"
                        ShowErroDialog(alertMsg,"Agent")
                    }
                }
        }
    }

    /**
     * Removes the stored fingerprint template file from app storage. File.delete returns false
     * when the file is absent, and any other failure is ignored.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun deleteFP() {
        try {
            File(filesDir, "RegFP_test_f1.iso-fmc-cs").delete()
        } catch (e: Exception) {
        }

    }

    private fun appVersionCheck() {
    }

    private fun showAlert() {
    }

    private fun updateBuyBundle() {
    }
}
