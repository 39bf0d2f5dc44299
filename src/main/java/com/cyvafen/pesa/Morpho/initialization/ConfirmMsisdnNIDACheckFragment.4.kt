package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import java.text.SimpleDateFormat
import java.util.Calendar

class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {

    private lateinit var appversion: String
    private var verifyFPCountTimer: CountDownTimer? = null
    lateinit var availableFP: List<String>
    private var verifyStarted = 0
    private var scanInitiated = 0
    private var retryCountNIDA011 = 0
    private var isFirstRequestFLess = false
    private var isRequestSubmittedFLess = false
    private var isDefectFP = false

    // Handles the result of a NIDA verification: it updates the views,
    // then picks the follow-up step from the status code.
    private fun handleResultNIDA(responseStatusNIDA: ResponseStatusNIDA?) {
        // The result can arrive after the fragment has been detached, and requireContext() below
        // would then throw, so nothing runs without a context.
        if (context != null) {

            if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
                verifyStarted = 0
                // Hides the circular countdown, and verifyStarted is reset so a new verification
                // can begin.
                displayCircularProgressBar(requireContext(),false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar), view!!.findViewById<TextView>(R.id.progressCountDown), view!!.findViewById<TextView>(R.id.progressLoadingMessage), view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
                val form2Msisdn = fromServices(this) { retailerMsisdn } as String
                form2Msisdn.substring(3, form2Msisdn.length)
                if (responseStatusNIDA!=null) {
                    if (responseStatusNIDA.statusCode.equals("SC0000", ignoreCase = true)) {
                        val c = Calendar.getInstance().time
                        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        df.format(c)
                        // The typed NIDA number and the response are saved to services before the
                        // line-status step, which reads its state from there.
                        fromServices(this) {
                            val nidaEditText = this@ConfirmMsisdnNIDACheckFragment.view!!.findViewById<View>(R.id.nida_id_input) as AutoCompleteTextView
                            scannedNIDABardcode = nidaEditText.text.toString()
                        }
                        fromServices(this) { nidaResponse = responseStatusNIDA }

                        // The line status decides whether the line is updated or barred
                        if (fromServices(this) { lineStatus } as String == "1") {
                            CallUpdateLineStatus()
                            return
                        } else if (fromServices(this) { lineStatus } as String == "2") {
                            CallUpdateLineStatus()
                            return
                        } else if (fromServices(this) { lineStatus } as String == "3") {
                            CallBarAPI()
                            return
                        }
                    } else {
                        // Cleared first so that only a NIDA006 response leaves the defect flag
                        // set.
                        isDefectFP = false
                        when {
                            responseStatusNIDA.statusCode.equals("NIDA006",
                                ignoreCase = true) -> {
                                isDefectFP = true
                                // fingerIndexes is pipe-separated, so "1|6" becomes ["1", "6"]. A
                                // null value throws before the dialog is shown.
                                availableFP =
                                    responseStatusNIDA.fingerIndexes!!.split("|")
                                ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatusNIDA.statusCode!!)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA007",
                                ignoreCase = true
                            ) -> {
                                ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatusNIDA.statusCode!!)
                                // NIDA007 marks the first fingerless request and NIDA009 a
                                // follow-up one. The flag is set locally and in services before
                                // nidaFingerLess() runs.
                                isFirstRequestFLess = true
                                fromServices(this) { fingerlessFirstRequest = true }
                                nidaFingerLess(responseStatusNIDA)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA008",
                                ignoreCase = true
                            ) -> {
                                ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatusNIDA.statusCode!!)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA009",
                                ignoreCase = true
                            ) -> {
                                isFirstRequestFLess = false
                                fromServices(this) { fingerlessFirstRequest = false }
                                nidaFingerLess(responseStatusNIDA)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA010",
                                ignoreCase = true
                            ) -> {
                                ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatusNIDA.statusCode!!)
                                scanInitiated = 15
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA011",
                                ignoreCase = true
                            ) -> {
                                // Retries while the local count is 3 or less. Counts 0 through 3
                                // each retry, which gives four automatic retries. The fifth
                                // consecutive NIDA011 shows the dialog and resets the local count.
                                // The services-side nidaRetryCount is not reset here.
                                if (retryCountNIDA011 > 3) {
                                    retryCountNIDA011 = 0
                                    ShowErroDialog(getString(R.string.try_again), appversion, responseStatusNIDA.statusCode!!)
                                } else {
                                    retryCountNIDA011++
                                    fromServices(this) { nidaRetryCount++ }
                                    retryAgain()
                                }
                                // Cleared whether or not a retry was started, so the next
                                // fingerless submission starts from not-submitted.
                                isRequestSubmittedFLess = false
                            }
                            else -> {
                                // When the status code has no message of its own, the ENGRAFI
                                // message is shown instead. The received code is still passed
                                // along as the dialog's code.
                                ShowErroDialog(
                                    errorMessageByCode(
                                        requireContext(),
                                        if (errorMessageByCode(requireContext(),
                                                responseStatusNIDA.statusCode.toString()
                                            )
                                            != null
                                        ) responseStatusNIDA.statusCode.toString() else ErrorStatus.ENGRAFI.code
                                    )!!, appversion,
                                    responseStatusNIDA.statusCode!!
                                )
                            }
                        }
                    }
                } else {
                    // A missing response gets the generic ENGRAFI message under the code "En".
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }
    }

}
