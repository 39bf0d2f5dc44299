package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.android.schedulers.AndroidSchedulers

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    private var scanInitiated = 0
    private var SelectedFinger: String = "R1"
    private var CaptureImage: String = ""
    lateinit var availableFP: List<String>
    private var appversion: String = ""
    private var isDefectFP = false
    private var verifyFPCountTimer: CountDownTimer? = null
    private var isRequestSubmittedFLess: Boolean = false
    private var isFirstRequestFLess: Boolean = false
    private var retryCountNIDA011 = 0
    internal var success = 0
    /* Sends the captured fingerprint to the NIDA validate service */
    internal fun verifyNida() {
        val retailerMSISDNReq = fromServices { subsidiaryInfoCache.retailerMsisdn } as String
        // Drops the first three characters of the retailer number, so a 12-character value keeps
        // its last 9; a value shorter than 3 characters throws here.
        val enrollMSISDN = retailerMSISDNReq.substring(3, retailerMSISDNReq.length)
        requireView().findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.VISIBLE
        // The returned timer is kept so handleResultNIDA can hand it back when hiding the
        // countdown.
        verifyFPCountTimer = requireContext().displayCircularProgressBar(true, requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar), requireView().findViewById<TextView>(R.id.progressCountDown), requireView().findViewById<TextView>(R.id.progressLoadingMessage), requireView().findViewById<ProgressBar>(R.id.progressbar))
        var verifyNIDARequestParameters: NIDAValidateRequestParameters?
        if (fromServices { subsidiaryInfoCache.isVisitor } as Boolean) {
            val visitorpassport = requireView().findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString()
            // Removes the platform line separator so the captured image is sent as one unbroken
            // string.
            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
            val CustomerMSISDN = fromServices { subsidiaryInfoCache.customerNumber } as String
            val postal  : String = requireView().findViewById<EditText>(R.id.simswap_visitor_postalcode).text.toString()
            val region  : String = requireView().findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.toString()
            val district  : String = requireView().findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString()
            val street  : String = requireView().findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text.toString()
            val county = getCountryCode()
            // Only the visitor request carries country, app version and address fields. The
            // request in the else branch leaves them out.
            verifyNIDARequestParameters = NIDAValidateRequestParameters(
                SelectedFinger,
                CaptureImage, "1", visitorpassport,
                "4", "RAW", "<sender-password>",
                "TPESA", "VISITOR_AUTHENTICATION", getTrimmedMSISDN(enrollMSISDN),
                fromServices { subsidiaryInfoCache.nidaParam } as String,
                "SIMSWAP", getTrimmedMSISDN(CustomerMSISDN),
                null,null,null,county,appversion,postal,region,district,street)


            (fromServices { fingerPrintInterator } as FingerPrintInterator).VerifyNIDA(verifyNIDARequestParameters).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({ responseStatusNIDA -> handleResultNIDA(responseStatusNIDA) },{ throwable -> handleResultsNIDAError(throwable) })
        }
        else {
            if("".length > 0)
            {
                if("".equals(requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString())) {
                    CaptureImage=""
                }
            }
            val visitorpassport = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString()
            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            val CustomerMSISDN = fromServices { subsidiaryInfoCache.customerNumber } as String
            verifyNIDARequestParameters = NIDAValidateRequestParameters(
                SelectedFinger,
                CaptureImage, "8", visitorpassport,
                "4", "RAW", "<sender-password>",
                "TPESA", "NIDA", getTrimmedMSISDN(enrollMSISDN),
                fromServices { subsidiaryInfoCache.nidaParam } as String,
                "SIMSWAP", getTrimmedMSISDN(CustomerMSISDN)
            )

            (fromServices { fingerPrintInterator } as FingerPrintInterator).VerifyNIDA(verifyNIDARequestParameters).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({ responseStatusNIDA -> handleResultNIDA(responseStatusNIDA) },{ throwable -> handleResultsNIDAError(throwable) })
        }


    }

    /* Response callback from NIDA validate service */
    private fun handleResultNIDA(responseStatusNIDA: ResponseStatusNIDA?)
    {
        // Hides the countdown started in verifyNida, passing back the timer kept from that call.
        requireContext().displayCircularProgressBar(false, requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar), requireView().findViewById<TextView>(R.id.progressCountDown), requireView().findViewById<TextView>(R.id.progressLoadingMessage), requireView().findViewById<ProgressBar>(R.id.progressbar),verifyFPCountTimer)
        requireView().findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
        if (responseStatusNIDA != null) {
            // Status codes are compared ignoring case.
            if(responseStatusNIDA.statusCode.equals("SC0000",true)) {
                fromServices {
                    // The successful reply is cached before callSimSwapEligibility, which runs
                    // next.
                    subsidiaryInfoCache.responseStatusNIDA = responseStatusNIDA
                }
                // Set to 10 only on a successful verification.
                scanInitiated = 10
                callSimSwapEligibility()

            }
            else{
                // Reset on every failure so only a NIDA006 reply leaves the defect flag set.
                isDefectFP = false
                if (responseStatusNIDA.statusCode.equals("NIDA006", true)) {
                    isDefectFP = true
                    // The service lists usable fingers joined by "|", e.g. "R2|L1" becomes ["R2",
                    // "L1"]. A null list throws here.
                    availableFP = responseStatusNIDA.fingerIndexes!!.split("|")
                    ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatusNIDA.statusCode!!)
                } else if (responseStatusNIDA.statusCode.equals("NIDA007", true)) {
                    ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatusNIDA.statusCode!!)
                    // NIDA007 and NIDA009 both go to nidaFingerLess. This flag is the only thing
                    // that tells them apart there.
                    isFirstRequestFLess = true
                    nidaFingerLess(responseStatusNIDA)
                } else if (responseStatusNIDA.statusCode.equals("NIDA008", true)) {
                    ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatusNIDA.statusCode!!)
                } else if (responseStatusNIDA.statusCode.equals("NIDA009", true)) {
                    isFirstRequestFLess = false
                    nidaFingerLess(responseStatusNIDA)
                } else if (responseStatusNIDA.statusCode.equals("NIDA010", true)) {
                    ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatusNIDA.statusCode!!)
                    // Marks the max-try reply in success.
                    success = 1
                } else if(responseStatusNIDA.statusCode.equals("NIDA011", true)){
                    // Up to four NIDA011 replies in a row trigger retryAgain (the counter goes 1
                    // to 4). The fifth, with the counter at 4, shows the dialog and resets the
                    // counter for the next series.
                    if(retryCountNIDA011 > 3){
                        retryCountNIDA011 = 0
                        ShowErroDialog(getString(R.string.try_again), appversion, responseStatusNIDA.statusCode!!)
                    }
                    else{
                        retryCountNIDA011++
                        retryAgain()
                    }

                    // Cleared after every NIDA011, whether it retried or gave up.
                    isRequestSubmittedFLess = false
                }else{
                    // Uses the reply's own code when it maps to a message; otherwise falls back to
                    // the ENGRAFI message. The dialog still shows the reply's code.
                    ShowErroDialog(errorMessageByCode(requireContext(), if (errorMessageByCode(requireContext(), responseStatusNIDA.statusCode.toString()) != null) responseStatusNIDA.statusCode.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatusNIDA.statusCode!!)
                }
            }
        }
        else {
            // A null reply gets the generic ENGRAFI message, tagged with the code "En".
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

}
