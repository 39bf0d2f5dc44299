package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    var scanInitiated = 0
    private lateinit var appversion: String

    lateinit var availableFP: List<String>
    private var isDefectFP = false


    private var isFirstRequestFLess = false
    private var isRequestSubmittedFLess = false
    private var retryCountNIDA011 = 0
    private var verifyStarted = 0

    // ISO code of the country currently selected in the visitor country field
    private val countryCode: String
        get() {
            // Stays empty when the list is null or no name matches. Names compare
            // case-insensitively, and a later match overwrites an earlier one.
            var countryCode = ""
            val arr = fromServices { returnCountryCodeTempList() } as JSONArray?
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val obj = arr.get(i) as JSONObject
                    val countryName = obj.getString("Name")
                    if (countryName.equals(requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString(), true))
                        countryCode = obj.getString("ISOCode")
                }
            }

            return countryCode
        }

    private var verifyFPCountTimer: CountDownTimer? = null

    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        // Bails out when the fragment is detached or its layout lacks the NIDA loader, since every
        // step below needs requireView().
        if (context == null) return
        if (requireView().findViewById<View?>(R.id.loading_nidaverify) == null) return
        verifyStarted = 0
        displayCircularProgressBar(
            requireContext(), false, requireView().findViewById(R.id.circularProgressBarLayout),
            requireView().findViewById(R.id.countDownProgressbar),
            requireView().findViewById(R.id.progressCountDown),
            requireView().findViewById(R.id.progressLoadingMessage),
            requireView().findViewById(R.id.progressbar), verifyFPCountTimer
        )

        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.caption_nida_id).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.barcode_scan_nida).visibility =  View.VISIBLE
        val fullretailerMsisdn = fromServices { retailerMsisdn } as String
        // Drops the first three characters of the retailer MSISDN, so "255712345678" becomes
        // "712345678". This throws if the value is shorter than three characters.
        val msisdn = fullretailerMsisdn.substring(3, fullretailerMsisdn.length)

        // A null response skips all status handling and shows the generic ENGRAFI error with code
        // "En".
        if (responseStatus != null) {
            if (responseStatus.statusCode.equals("SC0000", true)) {

                val cal = Calendar.getInstance().time
                val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val formattedDate = df.format(cal)
                fromServices {setScannedNIDABardcode(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString() )}
                // Branch order sets precedence: partner update first, then NIDA success for
                // registration, then one-finger activation, else the double-check screen. Each
                // branch stores the NIDA response before moving on.
                if(fromServices { getPartnerUpdate() } as Boolean)
                {

                    if(fromServices { IsNIDARegistrationUpdate() } as Boolean)
                    {

                        fromServices {setNIDARegistration(false)}
                            fromServices{ setIsPartnerUpdate(false) }
                            fromServices { setdonut_membershipID(1) }
                            fromServices { setdonut_partnerProgramID(1) }
                    }

                    fromServices { setNIDAResponse(responseStatus) }
                    fromServices { setNIDAStatusCode(responseStatus.statusCode) }
                    scanInitiated = 11
                    if (context != null) {
                        ShowDialog()
                    }

                    getCustomerNumber()

                    fromServices { getGAConfig().logEventTrigger("Re Registration", Build.SERIAL,requireContext(),getTrimmedMSISDN(msisdn),"Re Registration","Re Reg_NIDA_Sucess",getTrimmedMSISDN(fromServices { retailerMsisdn } as String)) }



                }else if(fromServices { isNIDASuccessForRegistration() } as Boolean){

                    fromServices { setNIDAResponse(responseStatus) }
                    scanInitiated = 10
                    fromMainActivity { showSuccessMessageActivation() }
                }else if(fromServices { getOneFingerActivationStatus() } as Boolean){

                    fromServices { setNIDAResponse(responseStatus) }
                    scanInitiated = 10


                    if(fromServices { isBiometricFlowEnabled() } as Boolean){
                        fromMainActivity   { showInitialRegistrationScrenn() }

                    }
                    else{
                        CreaterRetailerDetails()
                    }


                }

                else {

                    fromServices { setNIDAResponse(responseStatus) }
                    scanInitiated = 10
                    fromMainActivity { showOneFingerActivationTurnedOnDoubleCheck() }
                }


            } else {
                // The process dialog stays up while the fingerless count is 1 to 3; it is hidden
                // only at 0 or above 3.
                if(fromServices { fleslessCount !in 1..3 } as Boolean)//disable display for fingerless
                {
                    inMainActivity { hideProcessDialog() }
                }

                // Cleared on every failure so only a NIDA006 response leaves the defect flag set.
                isDefectFP = false
                when {
                    responseStatus.statusCode.equals("NIDA006", true) -> {
                        isDefectFP = true
                        // Finger indexes arrive pipe-separated, so "1|6" becomes ["1", "6"]; a
                        // null value throws here.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatus.statusCode!!)
                    }
                    responseStatus.statusCode.equals("NIDA007", true) -> {
                        ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatus.statusCode!!)
                        // NIDA007 marks the first fingerless request and NIDA009 clears it; both
                        // reset the fingerless count to 0 before starting the fingerless flow.
                        isFirstRequestFLess = true
                        fromServices { setFleslessCount(0) }
                        nidaFingerLess(responseStatus)
                    }
                    responseStatus.statusCode.equals("NIDA008", true) -> {
                        ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatus.statusCode!!)
                    }
                    responseStatus.statusCode.equals("NIDA009", true) -> {
                        isFirstRequestFLess = false
                        fromServices { setFleslessCount(0) }
                        nidaFingerLess(responseStatus)
                    }
                    responseStatus.statusCode.equals("NIDA010", true) -> {
                        ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatus.statusCode!!)
                        scanInitiated = 15
                    }
                    responseStatus.statusCode.equals("NIDA011", true) -> {
                        // Retries while the counter is at most 3, so NIDA011 triggers four
                        // automatic retries (counter 0→4); the fifth shows the try-again dialog
                        // and resets the counter for the next round.
                        if (retryCountNIDA011 > 3) {
                            retryCountNIDA011 = 0
                            ShowErroDialog(getString(R.string.try_again), appversion, responseStatus.statusCode!!)
                        } else {
                            retryCountNIDA011++
                            fromServices { setFleslessCount(0) }
                            retryAgain()
                        }
                        // Cleared on both the retry and the give-up path.
                        isRequestSubmittedFLess = false
                    }
                    else -> {
                        // Codes with no mapped message fall back to the ENGRAFI message, while the
                        // dialog still shows the received code.
                        ShowErroDialog(errorMessageByCode(requireContext(), if (errorMessageByCode(requireContext(), responseStatus.statusCode.toString()) != null) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.statusCode!!)
                    }
                }

            }

        } else ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")

    }
}
