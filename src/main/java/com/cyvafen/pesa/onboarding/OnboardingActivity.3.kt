package com.cyvafen.pesa.onboarding

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ScrollView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.restart
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OnboardingActivity:  RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
                            View.OnKeyListener, TextWatcher,
                            GoogleApiClient.ConnectionCallbacks,
                            GoogleApiClient.OnConnectionFailedListener , LocationListener,
                            View.OnFocusChangeListener {

    private var MSISDNmatched = false
    private var isAPICalling = false
    private var isCalledVerificationAPI = false
    private var mAlertDialogDisplayed = false

    /**
     * PublishSubject does not buffer, so events emitted before anything subscribes are lost.
     */
    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()
    private val languageSelectionIntentions = PublishSubject.create<Locale>()

    private var appversion: String = ""

    private fun handleOboardingInterrupt(viewState: OnboardingViewState) {
        viewState.interrupt?.let {
            when (it) {
                OnboardingInterrupt.CALL_SUPPORT -> {
                    renderCallSupport(viewState)
                }
                OnboardingInterrupt.REGISTRATION_RESTARTED -> {
                    // Every ScrollView step is scrolled back to the top, but the keyboard is
                    // hidden only once, through the first one; with no ScrollView steps the
                    // keyboard stays as it is.
                    getSteps().values.filterIsInstance<ScrollView>().forEachIndexed{
                        index,view ->
                        view.scrollTo(0,0)
                        if(index == 0){ hideKeyboard(view) }
                    }
                }
                OnboardingInterrupt.LANGUAGE_SELECTED -> {
                    restart()
                }
                OnboardingInterrupt.GO_TO_PLAY_STORE -> {
                    openAppInStore(this, "tz.tigo.mfsapp")
                }
                // System.exit ends the process here, so this interrupt is never reported as
                // consumed below.
                OnboardingInterrupt.CLOSE_APPLICATION -> {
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

    /**
     * Callers must run on API 26 or higher.
     */
    @TargetApi(26)
    @RequiresApi(26)
    private fun populateCurrentStepLayout(viewState: OnboardingViewState) {
        val logNoRegistrationViewStateError: () -> Unit = {
            Log.e(javaClass.simpleName, "No registration view state for step ${viewState.stepsStack.getCurrentUiStep()}")
        }
        when (viewState.stepsStack.getCurrentUiStep()) {
            OnboardingUiStep.LANGUAGE_SELECTION -> {
                // The language list is set up only when this app version is not blacklisted.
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
            // A missing registration view state is logged instead of rendered, so the step is left
            // as it was.
            OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS -> viewState.registrationViewState?.let {
                renderCredentialsSubmissionStep(it)
            } ?: logNoRegistrationViewStateError()

            OnboardingUiStep.REGISTRATION_AUTHENTICATE -> viewState.registrationViewState?.let {
                renderAuthenticationStep(it)
            } ?: logNoRegistrationViewStateError()

            OnboardingUiStep.LOGIN -> renderLogInStep(viewState.loginCodes)
            OnboardingUiStep.MAIN -> {
                // A blacklisted version skips all MAIN-step work.
                if (AppVersioIsNotBlacklisted()) {
                    fromServices { it.resetSessionFlag() }
                    fromServices { it.clearCredentials() }

                    // A null or empty token triggers a refresh before the rest of the MAIN step
                    // runs.
                    if (fromServices { it.token } == null || fromServices { it.token }.length == 0) {
                        fromServices { it.refreshToken() }
                    }

                    // Normalise the MSISDN to the 255 country-code format
                    var msisdn = fromServices { it.msisdn }
                    // Leading "0" is stripped before "+", and "255" is prefixed only when absent:
                    // "0712345678" and "+255712345678" both become "255712345678", and "712345678"
                    // becomes "255712345678".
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
                    fromServices { it.msisdn = msisdn }
                    val c = Calendar.getInstance()
                    val currentDate = c.time
                    val timestampSimpleFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    val timestamp = timestampSimpleFormat.format(currentDate)
                    fromServices { it.markLoginTime() }
                    fromServices { it.clearLoginState() }
                    if(fromServices { it.isFingerprintEnabled }){
                        val c = Calendar.getInstance()
                        val currentDate = c.time
                        val timestampSimpleFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val timestamp = timestampSimpleFormat.format(currentDate)
                        // A stored key together with a set flag clears all fingerprint state and
                        // goes straight to MainActivity, skipping retailer verification; finish()
                        // keeps onboarding off the back stack.
                        if(fromServices { it.fingerprintKey }!=null && fromServices { it.isFingerprintFlagSet }){
                            fromServices { it.clearFingerprintKey() }
                            deleteFP()
                            fromServices { it.disableFingerprint() }
                            fromServices { it.clearFingerprintFlag() }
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
     * Returns false if appversion equals any blacklisted entry, and shows one error dialog per
     * matching entry. An empty appversion always passes without reading the list.
     */
    private fun AppVersioIsNotBlacklisted(): Boolean {


        var flag = true


        if (appversion.length > 0) {


            for (version in fromServices { it.blacklistedVersions } as ArrayList<String>) {

                if (version.equals(appversion)) {
                    flag = false
                    // The manufacturer match ignores case. The message is the English variant for
                    // an "en" locale, the other variant for any other locale, and the default one
                    // when no locale is stored.
                    if (Build.MANUFACTURER.contains("Cyvanor",true)) {
                        if(fromServices { it.locale }!=null){
                            val localeID = fromServices { it.locale }!!
                            if (localeID.language == "en") {
                                ShowErroDialog(fromServices { it.cyvanorEnMessage }, "CYVANORBlackListed")
                            } else {

                                ShowErroDialog(fromServices { it.cyvanorMessage }, "CYVANORBlackListed")

                            }
                        }else{
                            ShowErroDialog(fromServices { it.cyvanorMessageDefault }, "CYVANORBlackListed")
                        }

                    } else {
                        if(fromServices { it.locale }!=null){
                            val localeID = fromServices { it.locale }!!
                            if (localeID.language == "en") {
                                ShowErroDialog(fromServices { it.nonCyvanorEnMessage }, "NONFAMOCOBlackListed")
                            } else {

                                ShowErroDialog(fromServices { it.nonCyvanorMessage }, "NONFAMOCOBlackListed")

                            }
                        }else{
                            ShowErroDialog(fromServices { it.nonCyvanorMessageDefault }, "NONFAMOCOBlackListed")
                        }



                    }

                }
            }


        }

        return flag

    }

    /**
     * With the security check or the network check disabled, only retailer verification runs, and
     * only if it has not been called yet.
     */
    private fun CheckSecurity()  {

        if(fromServices { it.isSecurityCheckEnabled }){
            if(fromServices { it.isNetworkCheckEnabled }){
                var configID: String
                try {
                    configID = isNetworkAvailable(this)
                    // A config id without "tigo" (any case) reports device info with MSISDNmatched
                    // false. Otherwise header enrichment is attempted unless an alert dialog is
                    // already showing.
                    if (!configID.contains("tigo", true)) {
                        // isAPICalling is set before the call so that repeated renders do not send
                        // device info again while one request is outstanding.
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

}
