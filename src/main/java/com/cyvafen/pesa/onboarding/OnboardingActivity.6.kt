package com.cyvafen.pesa.onboarding

import android.os.Build
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import kotlinx.android.synthetic.main.activity_onboarding.*
import org.json.JSONObject

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
        OnboardingView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        TextWatcher {
    val tag = Tag(Layer.VIEW, this)
    private var isLabeledAPICalled = false
    private var IMEINumber: String? = null

    private var SubscriptionsID: String? = null
    private var NetworkOperator: String? = null
    private var SIMOperator: String? = null
    private var ICCID: String? = null
    private var LineID: String? = null


    private fun RegistrationViewState.renderCredentialsSubmissionStep() {
        logDebug(tag.method("renderCredentialsSubmissionStep")) { "RENDERING: requestCredentials()" }
        var manufacturer = Build.MANUFACTURER
        // Any manufacturer string containing this name, in any case, is reduced to the bare name.
        if (manufacturer.contains("CYVANOR", true)) {
            manufacturer = "CYVANOR"
        }

        registration_authentication_code.setText("")
        fromServices { preferences.saveAgentNotAuthError(getString(R.string.agent_not_authorized)) }
        fromServices { preferences.saveAgentNotOnboardedError(getString(R.string.agent_not_onboarder)) }
        // Compile-time flag, always false in this build
        if ("FALSE".equals("TRUE", true)) {
            fromServices { storeIMEI.save("3423423423") }
        } else {
            fromServices { storeIMEI.save(manufacturer) }
        }
        fromServices { preferences.saveDeviceModel(Build.MODEL) }
        fromServices { preferences.saveIMEI(IMEINumber) }
        fromServices { preferences.saveLineID(LineID) }
        fromServices { preferences.saveSubscriberID(SubscriptionsID) }
        fromServices { storeAndroidID.save("3423423423") }
        fromServices { preferences.saveSIMOperator(SIMOperator) }
        fromServices { preferences.saveICCID(ICCID) }
        fromServices { preferences.saveNetworkOperator(NetworkOperator) }

        val loxVersion = android.os.Build.VERSION.RELEASE
        val appString = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        // A null version result is stored as an empty string.
        val appVersion = appString ?: ""


        fromServices { preferences.saveLoxVersionError(loxVersion) }
        fromServices { preferences.saveAppVersionError(appVersion) }

        submit_credentials_error_messages.clearErrors()

        // The phone field is only filled when credentials and msisdn are both present.
        credentials?.msisdn?.let {
            registration_phone_number.render(it, submit_credentials_error_messages, R.string.phone_number, false)
        }
        //request phone number text
        registration_phone_number.setEnabled(enablePhoneText)


        registration_phone_number.setMaxLength(12)

        val registrationEmail = registration_email
        onlyShowIf(registrationEmail, emailVisible)
        if (emailVisible) {
            // The email is rendered only while its field is visible.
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
            // The flag is set before any work, so each activity instance makes at most one
            // attempt, even if it fails.
            isLabeledAPICalled = true

            var local1: Boolean

            local1 = fromServices { preferences.getLabeledUIFirstRemoteCallSuccess() }


            // Labels are neither fetched nor restored unless an earlier remote call was recorded
            // as successful.
            if (local1 == true) {

                // Any of these conditions forces a fresh label request: flags cleared, an empty
                // change UUID, or a non-positive CompareDates result against the stored init date.
                // A null UUID throws here.
                if ((fromServices { preferences.getLabeledUIFirstRemoteCallSuccess() } == false) || (fromServices { preferences.getContentUIChangeUUID()!! }.length <= 0) || (fromServices { preferences.getLabeledUIFirstLoginDate() } == false)
                        || (fromServices { preferences.getLabeledUICacheDaysPeriodInDays() } == false) || CompareDates(getCurrentTime(), fromServices { preferences.getLabeledUIDateInit() }) <= 0) {
                    getAgentScreenLabels()

                } else {
                    try {

                        val saveDecryptedStringData = fromServices { labelUIData.get() }


                        // The cache holds encrypted JSON. It is decrypted, then bound through a
                        // Jackson tree to a typed ResponseLabelData.
                        val DecryptedStringData = AESUtils.decrypt(saveDecryptedStringData)

                        val mapper = ObjectMapper()
                        val jObject = JSONObject(DecryptedStringData)
                        val jsonSerializer = jObject.toString()
                        val tree = mapper.readTree(jsonSerializer)
                        val responseData = mapper.treeToValue(tree, ResponseLabelData::class.java)
                        // The parsed object is stored back before the UI reads it in
                        // UpdateDynamiciUIData.
                        fromServices { labelUIData.save(responseData) }

                        UpdateDynamiciUIData()

                    } catch (re: Throwable) {
                        // Any decrypt or parse failure clears both flags, so later renders never
                        // take this cached path, because the outer check fails.
                        fromServices { preferences.saveLabeledUIFirstRemoteCallSuccess(false) }
                        fromServices { preferences.saveLabeledUICacheDaysPeriodInDays(false) }

                        Log.e("My App Error", "Could not parse malformed JSON: \"" + re.message + "\"")
                    }

                }
            }

        }

    }
}
