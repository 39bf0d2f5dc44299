package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.HttpException

class SIMSwapFragment  : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    //Fingers values
    lateinit var availableFP: List<String>

    private var appversion: String = ""

    private var SelectedFinger = "R1"

    internal fun ResendOTP() {
        fromServices(resendOTPStart)
        // The request is sent only while the fragment has a context and its layout holds the
        // loading view. Otherwise the call does nothing.
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loadingSIMSWAP = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loadingSIMSWAP.visibility = View.VISIBLE

            val msisdnNumber = fromServices { this@SIMSwapFragment.fromServices { resendOTPMsisdnNumber } } as String

            // check if the msisdn has a zero in the beginning, otherwise drop the 3-digit prefix
            var TrimmedMsisdn = ""
            // Example: "0712345678" has 10 chars and a leading zero, giving "712345678".
            // "999712345678" has no leading zero, so its first three chars are dropped, also
            // giving "712345678". Numbers of 9 chars or fewer pass unchanged, and an empty number
            // stays "".
            if (msisdnNumber.isNotEmpty()) {
                val c = msisdnNumber.substring(0, 1)
                if (msisdnNumber.length > 9 && c == "0") {
                    TrimmedMsisdn = msisdnNumber.substring(1, msisdnNumber.length)
                } else if (msisdnNumber.length > 9) {
                    TrimmedMsisdn = msisdnNumber.substring(3, msisdnNumber.length)
                } else {
                    TrimmedMsisdn = msisdnNumber.toString()
                }
            }


            val tigoSessionID =  fromServices { resendOTPSessionToken } as String

            val aux = SendResendOffersRequestParameters(getTrimmedMSISDN(TrimmedMsisdn), tigoSessionID)

            val mainObservable = fromServices { resendOTPAccount } as AddModifyEmailInterator
            val interfaceObservable : Observable<AddModifyEmailResponse> = mainObservable.TLresendotp(aux)

            // Results come back on the main thread because both handlers change views and open
            // dialogs.
            interfaceObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                handleresendOTPResponse(it)
                            },
                            {
                                handleresendOTPError(it)
                            }
                    )
        }
    }

    private fun handleresendOTPResponse(t: AddModifyEmailResponse?) {
        fromServices(handleResendOTPResponseStart)
        // The spinner is hidden before any dialog opens. When the response is null, the spinner is
        // hidden and nothing else is shown.
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loadingSIMSWAP = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loadingSIMSWAP.visibility = View.GONE
            if (t != null) {
                // The status is compared ignoring case, so "OK" and "ok" both count as success.
                if (t.status.equals("Ok",true)) {
                    ShowDialog()
                } else {

                    // Error data that mentions "session" in any case is not shown to the user. It
                    // goes to the session retry steps instead.
                    if (t?.errorData!!.toString().contains("session",true)) {
                        fromServices(handleResendOTPSessionError)
                        fromServices(handleResendOTPSessionRetry)
                    } else {
                        val errorMessage = t?.errorData!!
                        ShowErroDialog(errorMessage)
                    }

                }
            }
        }
    }

    private fun handleresendOTPError(t: Throwable?) {
        fromServices(handleResendOTPErrorStart)
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loadingSIMSWAP = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loadingSIMSWAP.visibility = View.GONE
            // Every HTTP failure shows the generic server message. The response body is never read
            // here.
            when (t) {
                is HttpException -> {
                    try {
                        // No dialog is shown while the activity is finishing.
                        if (!activity!!.isFinishing) {

                            val errorServer = context!!.errorMessageByCode(ErrorStatus.SERVER.code)!!


                            ShowErroDialog(errorServer,appversion,"App")
                        }
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }
                else -> {
                    // For other failures, a message that mentions "session" starts the session
                    // retry steps. Any other message, or no message at all, shows the generic
                    // server error.
                    if (t?.message != null) {

                        if (context != null ) {
                            if(t.message.toString().contains("session",true)){
                                fromServices(handleResendOTPErrorSessionError)
                                fromServices(handleResendOTPErrorSessionRetry)
                            }else{
                                if (!activity!!.isFinishing) {

                                    val errorServer = context!!.errorMessageByCode(ErrorStatus.SERVER.code)!!
                                    ShowErroDialog(errorServer,appversion,"App")
                                }
                            }
                        }
                    } else {

                        if (!activity!!.isFinishing) {


                            val errorServer = context!!.errorMessageByCode(ErrorStatus.SERVER.code)!!
                            ShowErroDialog(errorServer,appversion,"App")
                        }

                    }
                }
            }
        }
    }

    /**
     * Each finger code maps to one image: R1 to R5 go to fp1 to fp5, and L1 to L5 go to fp6 to
     * fp10. A finger missing from availableFP is disabled and made unclickable. It is also dimmed
     * to alpha 100 of 255 so it still shows.
     */
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")) {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100
        }
        if (!availableFP.contains("R2")) {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100
        }
        if (!availableFP.contains("R3")) {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100
        }
        if (!availableFP.contains("R4")) {
            SelectedFinger = "R4"

            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100
        }
        if (!availableFP.contains("R5")) {
            SelectedFinger = "R5"

            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if (!availableFP.contains("L1")) {
            SelectedFinger = "L1"

            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100
        }
        if (!availableFP.contains("L2")) {
            SelectedFinger = "L2"


            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100
        }
        if (!availableFP.contains("L3")) {
            SelectedFinger = "L3"

            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4")) {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100
        }
        if (!availableFP.contains("L5")) {
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100

        }
    }

    /**
     * Returns the ISOCode of the entry whose Name matches the selected country text, ignoring
     * case. If several entries match, the last one wins. Returns "" when the list is null or
     * nothing matches.
     */
    private fun getCountryCode() : String {
        val array = fromServices(countryList) as JSONArray?

        var code = ""
        array?.let {
            val len = array.length()
            for (i in 0 until len) {
                val jObj = array.get(i) as JSONObject
                val name = jObj.getString("Name")

                if (name.equals(requireView().findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text.toString(),true)) {
                    code = jObj.getString("ISOCode") // <-- get value by Name
                }

            }
        }


        return code
    }
}
