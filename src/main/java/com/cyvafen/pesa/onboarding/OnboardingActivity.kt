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

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
		OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {


	private lateinit var mPinForthDigitEditText: EditText
	private lateinit var mPinThirdDigitEditText: EditText
	private lateinit var mPinSecondDigitEditText: EditText
	private lateinit var mPinFirstDigitEditText : EditText
	private lateinit var mPinFifthDigitEditText : EditText
	var mPinHiddenEditText: EditText? = null
	var mAlertDialog: AlertDialog? = null
	private var deviceINFO: ArrayList<SIMDetailsGroup>? = null
	private var isLabeledAPICalled = false
	private var isAPICalling = false
	private var isCalledVerificationAPI = false
	//location
	private var isLocationFetched=false
	private lateinit var mGoogleApiClient: GoogleApiClient
	private lateinit var mLocationManager: LocationManager
	private lateinit var mLocationRequest: LocationRequest
	private val REQUEST_CHECK_SETTINGS = 2
	/**
	 * 2000 ms, so updates are requested every 2 seconds.
	 */
	private val UPDATE_INTERVAL = (2000).toLong()
	private val FASTEST_INTERVAL: Long = 2000 /* 2 sec */

	private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
	private lateinit var locationCallBack: LocationCallback

	/**
	 * Only the first begin signal is delivered, as a Maybe that completes after it. Because the
	 * source is a BehaviorSubject, a subscriber that attaches after the onNext in onCreate still
	 * receives it.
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
	 * Emitting the same PIN text twice in a row reaches subscribers only once, so re-setting
	 * unchanged text causes no new event.
	 */
	override fun pinEditedIntentions() = pinEditedIntentions.distinctUntilChanged().hide()
	override fun authenticationCodeEnteredIntentions() = authenticationCodeEnteredIntentions.hide()
	override fun onboardingErrorConsumedIntentions() = onboardingErrorConsumedIntentions.hide()
	override fun onboardingInterruptConsumedIntentions() = onboardingInterruptConsumedIntentions.hide()
	override fun pinCodeLostFocusIntentions() = pinCodeLostFocusIntentions.hide()
	override fun authenticationCodeLostFocusIntentions() = authenticationCodeLostFocusIntentions.hide()

	private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

	private var nativeBackpressBehavior = true

	private val currentDialog = DismissableDialog<Dialog>()

	private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

	private var IMEINumber = ""
	private var SubscriptionsID = ""
	private var SIMOperator= ""
	private var NetworkOperator = ""
	private var ICCID= ""
	private var LineID =""

	internal var Latitude =""
	internal var Longitude =""
	private var MSISDNmatched = false
	private var MessageDesc =""
	private var MessageTitle=""

	internal val tag = Tag(Layer.VIEW, this)

	/**
	 * Lazy, so the views are looked up on first use, after setContentView has inflated the layout.
	 */
	private val steps by lazy {
		mapOf(
				OnboardingUiStep.SPLASH to findViewById<View>(R.id.splash_step),
				OnboardingUiStep.LANGUAGE_SELECTION to findViewById<View>(R.id.language_selection_step),
				OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS to findViewById<View>(R.id.registration_submit_credentials_step),
				OnboardingUiStep.REGISTRATION_AUTHENTICATE to findViewById<View>(R.id.registration_authenticate_step),
				OnboardingUiStep.LOGIN to findViewById<View>(R.id.login_step)
		)
	}

	private val backPresses = PublishSubject.create<Unit>()
	private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
	private val onboardingErrorConsumedIntentions = PublishSubject.create<Unit>()
	private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()
	/**
	 * Unlike the other intention subjects, this one keeps its latest value for subscribers that
	 * arrive later.
	 */
	private val onboardingBeginIntentions = BehaviorSubject.create<Unit>()
	private val languageSelectionIntentions = PublishSubject.create<Locale>()
	private val credentialSubmissionsIntentions = PublishSubject.create<RegistrationCredentials>()
	private val registrationAuthenticationIntentions = PublishSubject.create<RegistrationCodes>()
	private val goToTermsAndConditionsIntentions = PublishSubject.create<Unit>()
	private val restartRegistrationIntentions = PublishSubject.create<Unit>()
	private val termsAndConditionsAcceptanceIntentions = PublishSubject.create<Boolean>()
	private val pinEditedIntentions = PublishSubject.create<String>()
	private val authenticationCodeEnteredIntentions = PublishSubject.create<String>()
	internal val  pinCodeLostFocusIntentions = PublishSubject.create<String>()
	internal val  authenticationCodeLostFocusIntentions = PublishSubject.create<String>()
	var appversion: String = ""

	private val loginIntentions = PublishSubject.create<LoginCodes>()
	private val showCallSupportDialogIntentions = PublishSubject.create<Unit>()

	private var previousLength = 0

	lateinit var locationManager : LocationManager
	// Stores the received position until a location has been fetched
	private val locationListener: LocationListener = object : LocationListener {
		override fun onLocationChanged(location: Location) {
			if (!isLocationFetched) {
				Latitude = location.latitude.toString()
				Longitude = location.longitude.toString()
			}
		}
	}
	private var mAlertDialogDisplayed = false

	@TargetApi(26)
	override fun onCreate(savedInstanceState: Bundle?) {

		supportActionBar?.hide();
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_onboarding)

		if ("AgentApp" == "TigoApp")
		{
			findViewById<PinSubmission>(R.id.registration_pin_code).visibility = View.GONE
		}

		// Cached parameters are considered only when all four hold: registered, a non-empty
		// encrypted blob, saved, and active. Otherwise a refresh is requested.
		if(fromServices { preferences.isRegistered() }
			&& fromServices { preferences.getEncryptedParameters() }.length > 0
			&& fromServices { preferences.isParametersSaved() }
			&& fromServices { preferences.isParametersActive() }){

			// The cached blob is decrypted only when expiry is enabled and CompareDates returns a
			// positive value for the current time against the stored expiry date.
			if(fromServices { preferences.isParametersExpiryEnabled() }
				&& CompareDates(getCurrentTime(), fromServices { preferences.getParametersExpiryDate() }) > 0L){

				// Any failure in decrypting, JSON parsing or mapping lands in the catch. There a
				// refresh is requested and apiParameters is cleared, so a half-read object is
				// never kept.
				try {
					setTheme(R.style.AppThemeLaunch)
					val decText = AESUtils.decrypt(fromServices { preferences.getEncryptedParameters() })
					val jsonObject= JSONObject(decText)
					val mapper = ObjectMapper()
					// parse response
					val responseJson = mapper.readTree(jsonObject.toString())
					// map JSON to the entity.
					val param = mapper.treeToValue(responseJson, Parameters::class.java)
					fromServices { apiParameters = param }
					// After cached parameters are read successfully, no refresh flag is left set.
					fromServices { preferences.setParametersRefreshNeeded(false) }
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


		// When no numeric version can be retrieved, the empty string is used. It will then differ
		// from any stored non-empty version and start onboarding.
		appversion=retrievePureNumericVersion(Tag(Layer.INTERACTOR), "1.5.96") ?: ""

		Log.e("Older AppVersion","--"+fromServices { preferences.getAppVersion() }+"Current Version---"+appversion)

		updateBuyBundle()

		fromServices { refreshApiParameters() }
		fromServices { callAfterPermission() }

		val OnboardingSteps = findViewById<ViewFlipper>(R.id.flipper)
		// The ids are listed in the flipper's step order: splash, language selection, credentials,
		// authenticate, login.
		assertLayoutsInCorrectOrder(
				OnboardingSteps,
				tz.tigo.tigoshop.R.id.splash_step,
				tz.tigo.tigoshop.R.id.language_selection_step,
				tz.tigo.tigoshop.R.id.registration_submit_credentials_step,
				tz.tigo.tigoshop.R.id.registration_authenticate_step,
				tz.tigo.tigoshop.R.id.login_step
		)

		findViewById<TextView>(R.id.terms_and_conditions_caption).apply {
			// LinkMovementMethod makes the links in the HTML prompt respond to taps.
			text = fromHtml(getString(R.string.terms_and_conditions_prompt))
			movementMethod = LinkMovementMethod.getInstance()
		}
		findViewById<TextView>(R.id.version).apply {

			text = "1.5.96"
		}

		// Onboarding runs on first launch, after logout, or when the stored version differs from
		// the current one. Every other start goes to CheckSecurity.
		if(fromServices { preferences.isFirstLaunch() }
				|| fromServices { preferences.isLoggedOut() }
				|| fromServices { preferences.getAppVersion() } != appversion){


			setTheme(R.style.AppTheme)
			bindUserInput()

			// The current version is stored here, so the next launch with the same version skips
			// this branch unless first launch or logout still apply.
			fromServices { preferences.saveAppVersion(appversion) }

			// Input is bound first, and the begin signal is sent after it.
			onboardingBeginIntentions.onNext(Unit)

		} else{
			CheckSecurity()
		}

	}

	private fun handleResults(alloffers: AllofferResponse?) {
		// Both the response and its offers must be non-null. If either is null, nothing is saved
		// and any previously saved list stays.
		if (alloffers != null && alloffers!!.offers != null) {

			fromServices { preferences.saveListAllOffer(alloffers.offers) }

		}
	}

	/**
	 * A null message is concatenated as "null", giving "Message--null".
	 */
	private fun handleError(throwable: Throwable) {

		Log.e("Error", "Message--" + throwable.message)
		Toast.makeText(this@OnboardingActivity,"Message--"+throwable.message,Toast.LENGTH_SHORT).show()
	}

}
