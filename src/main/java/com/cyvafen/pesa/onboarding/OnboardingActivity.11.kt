package com.cyvafen.pesa.onboarding

import android.content.Intent
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.main.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import java.io.IOException
import java.util.Date

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
    OnboardingView,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    //-----------------------Agent Response Code--------------------------
    private fun handleAgentResponse(offersResponse: ResponseStatusAgent?) {
        // The loader is hidden before any branch runs, so every outcome, including the dialogs,
        // leaves it hidden.
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        fromServices { logEvent("Agent Response") }
        if (offersResponse != null){
            // The status code is compared case-insensitively. Only "SC0000" goes on to the level
            // checks.
            if (offersResponse.statusCode.equals("SC0000", true)) {
                // Only level 3 with status 1 passes. This branch also sets back status to "No" and
                // clears the new-user flag. The level 2 branch leaves both of those untouched.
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
                    // A null region is written through explicitly instead of being skipped, so
                    // this response's value is always saved.
                    if (offersResponse.respData!!.deviceRegionIMS != null) {
                        fromServices { preferences.saveDeviceRegionIMS(offersResponse.respData?.deviceRegionIMS) }
                    } else {
                        fromServices { preferences.saveDeviceRegionIMS(null) }
                    }
                    // The server's onboarded flag is used only when the PIN status is true.
                    // Otherwise both onboarded and verified are forced to false. Both flags always
                    // get the same value.
                    if (fromServices { preferences.getPinStatus() }) {
                        if (offersResponse.respData!!.isOnboarded != null) {
                            fromServices { preferences.saveIsOnboarded(offersResponse.respData?.isOnboarded) }
                            fromServices { preferences.saveIsUserVerified(offersResponse.respData?.isOnboarded) }
                        } else {
                            fromServices { preferences.saveIsOnboarded(false) }
                            fromServices { preferences.saveIsUserVerified(false) }
                        }
                    } else {
                        fromServices { preferences.saveIsOnboarded(false) }
                        fromServices { preferences.saveIsUserVerified(false) }
                    }
                    // Calling finish() after starting MainActivity keeps the user from navigating
                    // back to onboarding.
                    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    finish()
                } else if (offersResponse.respData!!.LEVEL.equals("2", true) && (offersResponse.respData!!.status == 1)) {
                    Log.e("Valid Agent", "True")
                    fromServices { logEvent("Agent LEVEL 2 Valid Screen") }
                    fromServices { preferences.saveIsAgent(true) }
                    fromServices { preferences.saveAgentLevel("2") }
                    fromServices { preferences.saveDeviceIMEI(offersResponse.respData?.DeviceIMEI) }
                    fromServices { preferences.saveBaLat(offersResponse.respData?.BaLat) }
                    fromServices { preferences.saveBaLon(offersResponse.respData?.BaLon) }
                    fromServices { preferences.saveBusinessAddress(offersResponse.respData?.BusinessAddress) }
                    if (fromServices { preferences.getPinStatus() }) {
                        if (offersResponse.respData!!.isOnboarded != null) {
                            fromServices { preferences.saveIsOnboarded(offersResponse.respData?.isOnboarded) }
                            fromServices { preferences.saveIsUserVerified(offersResponse.respData?.isOnboarded) }
                        } else {
                            fromServices { preferences.saveIsOnboarded(false) }
                            fromServices { preferences.saveIsUserVerified(false) }
                        }
                    } else {
                        fromServices { preferences.saveIsOnboarded(false) }
                        fromServices { preferences.saveIsUserVerified(false) }
                    }
                    if (offersResponse.respData!!.deviceRegionIMS != null) {
                        fromServices { preferences.saveDeviceRegionIMS(offersResponse.respData?.deviceRegionIMS) }
                    } else {
                        fromServices { preferences.saveDeviceRegionIMS(null) }
                    }
                    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    finish()
                } else if ((offersResponse.respData!!.LEVEL.equals("0", true))) {
                    Log.e("InValid Agent", "--0")
                    // The dialog is skipped while the activity is finishing, so it is never shown
                    // over a closing window.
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
                        fromServices { preferences.getpinresendTime() },
                        getCurrentTime()
                    ) >= 0L
                ) {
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
                // Any other status code shows the server message plus the version and code, for
                // example "msg [AV: <version> MC: FL0100]". The message must be non-null here.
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
            // A null response is handled the same way as an unauthorized agent.
            if (!isFinishing) {
                ShowErroDialog(
                    this@OnboardingActivity.getString(R.string.agent_not_authorized),
                    "Agent"
                )
            }
        }
    }

    private fun handleAgentError(t: Throwable) {
        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        fromServices { logEvent("Validate Agent API error") }
        // HTTP errors are only logged and show no dialog. The loader has already been hidden
        // above.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // Errors other than HTTP are suffixed "MC: En". The label flow uses "MC: App", which
            // tells the two APIs apart in the dialog.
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

    private fun getAgentScreenLabels() {
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        // This loader is hidden again in both handleAgentLabelResponse and handleAgentLabelError.
        progressbar.visibility = View.VISIBLE
        fromServices { logEvent("Validate Agent Label API") }
        val localeID = fromServices { localeManager.getLocale() }
        // "1" is sent for English and "2" for any other language. A locale must be available here.
        val lang = if (localeID!!.language == "en") "1" else "2"
        val request = AgentScreenLabelsValidateRequestParameters("tigo_sess_SESSION_TOKEN", lang)

        val agentScreenLabelsValidateapi = fromServices { saveDeviceInfoInterator }
            .agentScreenLabels(request).observeOn(AndroidSchedulers.mainThread())

        // Both callbacks run on the main thread because of observeOn, so they can touch views
        // directly.
        agentScreenLabelsValidateapi.subscribe (Consumer<ResponseStatusAgentLabel> { stausAgentValidateLabelResponse -> handleAgentLabelResponse(stausAgentValidateLabelResponse) },
            Consumer<Throwable>{ stausAgentValidateLabelError ->handleAgentLabelError(stausAgentValidateLabelError) })
    }

    private fun handleAgentLabelResponse(offersResponse: ResponseStatusAgentLabel ) {
        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        Log.e("Response", "ResponseSMS" + offersResponse.toString())

        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        fromServices { logEvent("*Agent Label Response") }

        if (offersResponse.reponse != null){
            fromServices { preferences.saveAgentScreenLabels(offersResponse.reponse) }
            // The time has to be saved before the check below, because that check reads it back
            // from preferences rather than from the response.
            fromServices { preferences.saveAgentScreenLabelsTime(offersResponse.reponse?.time) }

            if (fromServices { preferences.getAgentScreenLabelsTime() } != null) {
                // Labels expire after the configured number of minutes from now
                fromServices {
                    preferences.saveAgentScreenLabelsDate(
                        addMinutesToDate(
                            this@OnboardingActivity.fromServices { preferences.getAgentScreenLabelsTime()!! },
                            Date()
                        )
                    )
                }
            } else {
                // With no time configured, the current moment is stored as the labels date.
                fromServices { preferences.saveAgentScreenLabelsDate(Date()) }
            }

            // The UI is refreshed only after the labels and their date have been stored.
            UpdateDynamiciUIData()

        } else {
            // A response without a payload is reported as a server error tagged "MC: App".
            if (!isFinishing) {
                ShowErroDialog(
                    errorMessageByCode(ErrorStatus.SERVER.code
                    )!! + " [AV: " + appVVersionNumeric + " MC: App]"
                    , "Agent")
            }
        }

    }

    private fun handleAgentLabelError(t: Throwable) {

        val progressbar = findViewById<View>(R.id.loading_onboard_loader)
        progressbar.visibility = View.GONE
        val appVVersionNumeric = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        fromServices { logEvent("Agent Label API error") }

        // As in the agent flow, HTTP errors only log and show no dialog.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }


        } else {
            // A thrown error's own message is preferred. The generic server message is the
            // fallback.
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
}
