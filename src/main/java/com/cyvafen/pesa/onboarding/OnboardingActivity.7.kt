package com.cyvafen.pesa.onboarding

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * Onboarding screen that renders registration and login state, checks permissions, and records the
 * device location into preferences.
 */
@Suppress("PrivatePropertyName")
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    override val tag: Tag = Tag(Layer.VIEW, this)



    private fun renderAuthenticationStep(state: RegistrationViewState){

        logDebug(tag.method("renderAuthenticationStep")) { "rendering authentication step" }

        // Errors are cleared first because the field renders below add to this view; without the
        // clear, messages would pile up across renders.
        findViewById<ErrorMessagesView>(R.id.authenticate_error_messages).clearErrors()

        // This flag decides whether the default and confirm PIN rows appear and whether the
        // authentication code is always re-rendered.
        val authCodeFlag = fromServices(this) { preferences.authenticationFlag }

        if(authCodeFlag){

            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.VISIBLE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.VISIBLE

            //Registration PIN
            val registrationPin = findViewById<PinSubmission>(R.id.registration_pin_code)
            val pinCaption = registrationPin.findViewById<TextView>(R.id.caption)
            // This caption is set before the label loop, so a server label at index 1 or later
            // replaces it.
            pinCaption.text = "New Tigo Pesa PIN"

            //Default PIN
            val defaultPIN = findViewById<PinSubmission>(R.id.default_pin_code)
            val defaultPINCode = defaultPIN.findViewById<CustomizedPinEntryView>(R.id.pin_code)
            // The default PIN is filled with fixed text and disabled, so the user can see it but
            // not edit it.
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
                    // A focused, valid PIN field is left alone so re-rendering does not disturb
                    // input in progress; it is still rendered when it loses focus or becomes
                    // invalid.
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
                    // Same focus rule as the flagged branch: skip only while the field has focus
                    // and the PIN is valid.
                    if (!hasFocus() || codes.pin.validationResult.valid == false) render(codes.pin, this@OnboardingActivity.findViewById(R.id.authenticate_error_messages), R.string.pin, false)
                }

                val authentication = findViewById<CaptionedSubmission>(R.id.registration_authentication_code)

                // Once the user has typed an authentication code, later states no longer overwrite
                // it; only an empty field is rendered from state.
                if (authentication.text.isEmpty()){
                    // Authentication Code CODE
                    findViewById<CaptionedSubmission>(R.id.registration_authentication_code).render(codes.authentication,findViewById<ErrorMessagesView>(R.id.authenticate_error_messages),R.string.authentication_code, false)
                }

            }
        }

        val agentScreenResponseLabels = fromServices(this) { preferences.labelData }.agentScreenLabels
        // Throws if the saved label data has no agent screen labels, and again if any entry lacks
        // a screen name.
        agentScreenResponseLabels!!.map { string ->
            run {
                when (string.screenName!!) {

                    "AUTHENTICATE" -> {
                        if (string.screenTitle != null) {
                            updateCustomActionBar(string.screenTitle!!)
                        }
                        if (string.fieldLabels != null) {
                            string.fieldLabels?.forEachIndexed { index, label ->
                                when (index) {
                                    // Label 0 captions the authentication code; every later label
                                    // overwrites the PIN caption, so with three labels the third
                                    // one wins.
                                    0 -> findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setCaption(label)
                                    else -> findViewById<PinSubmission>(R.id.registration_pin_code).findViewById<TextView>(R.id.caption).text = label
                                }
                            }
                        }
                        if (string.screenDescription != null) {
                            // Old description views are removed before adding, so repeated renders
                            // do not stack duplicates.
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

    private fun renderLogInStep(state:LoginCodes){
        // Cleared first so the phone and PIN renders add to an empty list rather than to errors
        // from the last state.
        findViewById<ErrorMessagesView>(R.id.login_error_messages).clearErrors()

        // MOBILE PHONE
        findViewById<CaptionedSubmission>(R.id.login_phone_number).render(state.msisdn,findViewById<ErrorMessagesView>(R.id.login_error_messages),R.string.phone_number, false)

        // PIN
        findViewById<PinSubmission>(R.id.login_pin_code).render(state.pin, findViewById(R.id.login_error_messages), R.string.pin, false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The action bar home button acts like the back button.
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun fromHtml(html: String): Spanned {
        // Android N and later take a mode flag; older versions only have the one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    /**
     * Returns true only below Android M or when all six permissions are already granted. Otherwise
     * it asks for the missing ones, and the answer arrives later with request code
     * REQUEST_ID_MULTIPLE_PERMISSIONS.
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
        // The settings dialog does not block, so the result reflects the providers at this moment,
        // not any change the user makes in settings.
        if (!isLocationEnabled())
            ShowLocationPopUp()
        return isLocationEnabled()
    }

    fun ShowLocationPopUp() {

        val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Here a provider query that throws counts as disabled, so the dialog still shows.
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
        if (!GPS_connection && !Network_connection) {
            AlertDialog.Builder(this).setMessage(R.string.location_disabled)
                    .setPositiveButton(R.string.settings
                    ) { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                    .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
        }
    }

    private fun isLocationEnabled(): Boolean {
        // This assignment initializes the lateinit locationManager field.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private var mLocationRequest: LocationRequest? = null
    private val REQUEST_CHECK_SETTINGS: Int = 0

    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        // Updates every 10 s (10000 ms), never faster than every 5 s (5000 ms).
        mLocationRequest!!.setInterval(10000)
        mLocationRequest!!.setFastestInterval(5000)
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest!!)
        val result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
        result.addOnSuccessListener {
            // location settings already satisfy the request
        }
        // Only resolvable failures show the system dialog; its result comes back through
        // onActivityResult with REQUEST_CHECK_SETTINGS (0). Failures that cannot be resolved are
        // dropped.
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

    var Latitude: String? = null
    var Longitude: String? = null
    override fun onConnectionSuspended(i: Int) {
        Log.e("Error", "Connection Suspended")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e("Error", "Connection failed. Error: " + connectionResult.errorCode)
    }

    private var locationCallBack:LocationCallback? = null
    override fun onLocationChanged(location: Location) {
        // Coordinates are kept as decimal strings, e.g. -6.8 becomes "-6.8", and each one is saved
        // on its own.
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
     * Fails if fusedLocationProviderClient or mGoogleApiClient was never assigned. The client is
     * disconnected only while connected.
     */
    protected fun removeLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallBack)
        mLocationRequest = null
        if (mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }
    }

    lateinit var locationManager: LocationManager
    private lateinit var mGoogleApiClient: GoogleApiClient
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
}
