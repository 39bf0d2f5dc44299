package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Locale
import retrofit2.HttpException
import android.text.TextWatcher
import android.view.View.OnFocusChangeListener

class OnboardingActivity : RxActivity<OnboardingView,
    OnboardingViewState>(), OnboardingView, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener, OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private var isCalledVerificationAPI: Boolean = false
    /**
     * This value is passed back to setDeviceInfo when the user retries after a device info error.
     */
    private var MSISDNmatched = false


    private fun callHE() {
        // The loader shown here is hidden again by the error handler.
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.VISIBLE

        val sguid = fromServices<String>(this) { it.preferences.guid }
        val guidData = HeadersEnrichmentGuidRequestParameters(sguid)

        val accountType = fromServices<SaveDeviceInfoInterator>(this) { it.saveDeviceInfoInterator }
        val accountResponse = fromServices<String>(this) { it.preferences.authToken }
        val accountresponse = accountType.verifyHE(accountResponse,guidData,"")
            .observeOn(AndroidSchedulers.mainThread())
        accountresponse.subscribe({
            handleResultsHE(it)
        }, { handleErrorHE(it) })
    }


    private fun handleErrorDeviceInfo(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

        // HTTP errors are only logged and show no dialog. Any other error shows its own message,
        // or the server default message when it has none.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null)  {
                // Showing a dialog on a finishing activity would fail, so nothing is shown then.
                if(!isFinishing()) {
                    ShowErroDialog(t.message.toString(),"deviceinfo")
                }
            } else {
                if(!isFinishing()) {
                    ShowErroDialog(errorMessageByCode(this,ErrorStatus.SERVER.code)!!,"deviceinfo")
                }
            }
        }
    }


    private fun handleErrorVerify(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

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
                    ShowErroDialog(errorMessageByCode(this,ErrorStatus.SERVER.code)!!,"verify")
                }
            }
        }
    }

    private fun handleErrorResendOTP(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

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
                    ShowErroDialog(errorMessageByCode(this,ErrorStatus.SERVER.code)!!,"resendotp")
                }

            }
        }
    }

    private fun handleErrorHE(t: Throwable) {
        val loader = findViewById<View>(R.id.loading_onboard_loader)
        loader.visibility = View.GONE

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
                    ShowErroDialog(errorMessageByCode(this,ErrorStatus.SERVER.code)!!,"HE")
                }
            }
        }
    }



    /**
     * errortype decides the button labels and which request the confirm button retries. Matching
     * is case-insensitive everywhere except the PIN exit check below.
     */
    private fun ShowErroDialog(message: String, errortype: String) {
        try {

            var dialogBuilder = AlertDialog.Builder(this)
            val inflater: LayoutInflater = LayoutInflater.from(this)
            val dialogViews: View = inflater.inflate(R.layout.errordialog, null)
            dialogBuilder.setView(dialogViews)
            dialogBuilder.setTitle("")

            var merrorAlertDialog = dialogBuilder.show()
            // A transparent window background lets the inflated layout's own shape show through.
            merrorAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            merrorAlertDialog.setCanceledOnTouchOutside(false)

            val error_messages_otp: TextView =
                dialogViews.findViewById(R.id.error_messages_otp)

            error_messages_otp.text = message


            // The dialog cannot be cancelled, so only its two buttons can close it.
            merrorAlertDialog.setCancelable(false);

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

            if (errortype.equals("NonCYVANORBlackListed", ignoreCase = true)) {

                val error_confirm: Button =
                    dialogViews.findViewById(R.id.error_confirm)
                error_confirm.text = this.getString(R.string.update)
                error_confirm.visibility = View.VISIBLE
            }


            val error_cancel: Button =
                dialogViews.findViewById(R.id.error_cancel)
            error_cancel.setOnClickListener {
                // Only an exact "PIN" ends the process. A "pin" dialog still gets the OK label,
                // but that button only dismisses it.
                if (errortype.equals("PIN")) {

                    merrorAlertDialog.dismiss()

                    // System.exit ends the whole process, not just this activity.
                    System.exit(1)

                } else {

                    merrorAlertDialog.dismiss()
                }
            }

            val error_confirm: Button =
                dialogViews.findViewById(R.id.error_confirm)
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
                // The retry calls above run before the dismiss, and each one can open a new dialog
                // of its own.
                merrorAlertDialog.dismiss()

                if (errortype.equals("NonCYVANORBlackListed", ignoreCase = true)) {
                    openAppInStore(this, "tz.tigo.tigoshop")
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





    private fun getretailerverificationdata(){


        // Verification is skipped only when a retailer verification date is stored and
        // CompareDates against the current time gives zero or less; a blank date always leads to
        // the verification request.
        if(fromServices<String>(
                this) { it.preferences.retailerVerificationDate }.isNotBlank() && CompareDates(fromServices<String>(
                this) { it.preferences.retailerVerificationDate }, getCurrentTime()) <= 0) {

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
                fromServices(this) { it.preferences.manufacturer = "CYVANOR" }
            } else {
                fromServices(this) { it.preferences.manufacturer = manufacturer }
            }



            // The flag is set before the request is sent, so it stays true even if the call fails.
            isCalledVerificationAPI = true

            val loader = findViewById<View>(R.id.loading_onboard_loader)
            loader.visibility = View.VISIBLE


            val locale = fromServices<Locale?>(this) { it.preferences.locale }
            val lang: String
            // A null locale throws here. English sends "1" and every other language sends "2".
            if (locale!!.language == "en") {
                lang = "1"
            } else {
                lang = "2"
            }

            fromServices(this) { it.preferences.fetchOtp }
            var msisdn = fromServices<String>(this) { it.preferences.msisdn }

            //Reformat MSISDN such that country codes and leading 0s are removed when sent to server
            if (msisdn.length > 0) {
                // The length check above keeps substring(0, 1) from throwing on an empty MSISDN.
                // For example, "0712345678" (10 chars, leading 0) becomes "712345678",
                // "255712345678" (12 chars) becomes "712345678", and anything of 9 chars or fewer
                // is sent unchanged.
                val firstChar = msisdn.substring(0, 1)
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

            // flagON is set only when the feature is active, validFrom and validTo are both
            // non-null, and both validForDowngrade and validForUpgrade are true.
            var flagON = false
            val flagdata = fromServices<Boolean>(this) { it.retailerVerification.active }
            if (flagdata) {
                val flag7 = fromServices(this) { it.retailerVerification.validFrom }
                if (flag7 != null) {
                    if (fromServices<Boolean>(this) { it.retailerVerification.validForDowngrade }) {
                        val flag9 = fromServices(this) { it.retailerVerification.validTo }
                        if (flag9 != null) {
                            if (fromServices<Boolean>(this) { it.retailerVerification.validForUpgrade }) {
                                flagON = true
                            }
                        }
                    }
                }
            }

            // RETAILER_VERIFICATION is sent only when the feature is active but one of the other
            // conditions fails; an inactive feature and a fully valid one both send
            // RETAILER_LAUNCH.
            if (flagON) {
                data = "RETAILER_LAUNCH"
            } else {
                if (flagdata) {
                    data = "RETAILER_VERIFICATION"
                } else {
                    data = "RETAILER_LAUNCH"
                }
            }

            // data is assigned on every branch above, so the !! here cannot throw.
            val verifyData = AgentValidateRequestParameters(
                msisdn, data!!,
                fromServices<String>(
                    this) { it.preferences.authToken }, lang, Build.SERIAL, ""

            )

            val accountType = fromServices<SaveDeviceInfoInterator>(
                this) { it.saveDeviceInfoInterator }

            val response = accountType.AgentValidationOnboard(verifyData)
                .observeOn(AndroidSchedulers.mainThread())
            response.subscribe({
                handleAgentResponse(it)
            }, { handleAgentError(it) })
        }
    }
}
