package com.cyvafen.pesa.main.money

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.TiledFragment
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.HttpException

// This file shows part of the class MoneyFragment: the code that handles the result of
// NIDA verification and the errors returned for it. The other parts of the class hold its
// remaining members. The members used here but declared elsewhere are:
//   private fun nidaFingerLess(responseStatus: ResponseStatusNIDA)
//   fun retryAgain()
//   fun ShowErroDialog(message: String, appVersion: String, statusCode: String)
//   private fun ShowErroDialogWithExit(message: String, appVersion: String, statusCode: String)
//   private fun ShowErroDialog(message: String, errorType: String)
//   private fun CreaterRetailerDetails()
//   fun ValidateandSendDeviceDetails()
class MoneyFragment : TiledFragment(), EnrollContract.View {
    /**
     * Sorts failures three ways: HTTP errors only log and hide the loading views, errors with a
     * message may hand off a session problem, and errors without a message show the ENGRAFI
     * dialog.
     */
    private fun handleResultsNIDAError(t: Throwable) {      // Show relevant Error messages according to failure

        Log.e("APP-LOG", "verifyNida- handleResultsNIDAError")
        if (activity != null) {
            // Everything here depends on the layout still holding loadingview; if it is absent,
            // nothing is hidden and no dialog is shown.
            if (view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
                if (t is HttpException) {
                    try {
                        fromServices { it.logEvent("verify_NIDA_HTTPException") }
                        displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                view!!.findViewById<TextView>(R.id.progressCountDown),
                                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                        (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { it.logEvent("verify_NIDA_IOException") }
                        displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                view!!.findViewById<TextView>(R.id.progressCountDown),
                                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                        (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                        e.printStackTrace()
                    }
                } else if (t.message != null) {
                    // No dialog or session hand-off is attempted while the host activity is
                    // finishing.
                    if (!getActivity()!!.isFinishing()) {
                        // A case-insensitive "session" anywhere in the message goes to
                        // receiveSessionError, and the progress views are left as they are for
                        // that handler.
                        if (t.message.toString().contains("session", true)) {
                            fromServices { it.receiveSessionError(this) }
                        } else {
                            fromServices { it.logEvent("verify_NIDA_serverError") }
                            displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                    view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                    view!!.findViewById<TextView>(R.id.progressCountDown),
                                    view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                    view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                            (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                            if (!activity!!.isFinishing()) {
                                val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.getCode())
                                ShowErroDialog(message!!, appversion, "En")
                            }
                        }
                    }
                } else {
                    fromServices { it.logEvent("verify_NIDA_failedDueToUnknownReason") }
                    displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                            view!!.findViewById<TextView>(R.id.progressCountDown),
                            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                            view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                    (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                    if (!activity!!.isFinishing()) {
                        val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.getCode())
                        ShowErroDialog(message!!, appversion, "En")
                    }
                }
            }
        }
    }

    // Handle Response received from the Electronic KYC
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if (activity != null) {
            if (view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
                // The progress views are hidden before any branch, so every outcome below starts
                // with the spinner gone.
                displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        view!!.findViewById<TextView>(R.id.progressCountDown),
                        view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                        view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                Log.e("APP-LOG", "verifyNida- handleResultNIDA")
                // A null response takes the generic ENGRAFI dialog with status "En", the same as
                // an error without a message.
                if (responseStatus != null) {
                    // Only SC0000, in any letter case, counts as success; every other code goes to
                    // the failure branches.
                    if ("SC0000".equals(responseStatus?.statusCode, ignoreCase = true)) {
                        val c = Calendar.getInstance()
                        val time = c.time
                        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val currentDateTimeString = sdf.format(time)

                        // The NIDA details and their status are stored before routing, so both
                        // registration paths below see them.
                        fromServices { it.kycNidaDetails(responseStatus) }
                        fromServices { it.kycNidaDetailsStatus(responseStatus) }
                        scanInitiated = 10
                        val isfamoco = fromServices { it.getMake() }
                        // Only a make containing "cyvanor" goes through the SIM and registration
                        // checks; any other make sends device details at once.
                        if (isfamoco.contains("cyvanor", ignoreCase = true)) {
                            val isprepaidsimavailable = fromServices { it.isPostpaid() }
                            // The cast requires the service to hand back a Boolean; when
                            // isPostpaid is true, isIswoworegistered picks the next step.
                            if (isprepaidsimavailable as Boolean) {
                                val isiswoworegistered = fromServices { it.isIswoworegistered() }
                                if (isiswoworegistered as Boolean) {
                                    Log.e("APP-LOG", "verifyNida- handleResultNIDA-ValidateandSendDeviceDetails")
                                    ValidateandSendDeviceDetails()
                                } else {
                                    Log.e("APP-LOG", "verifyNida- handleResultNIDA-CreaterRetailerDetails")
                                    CreaterRetailerDetails()
                                }
                            } else {
                                val isuserregistered = fromServices { it.isUserRegistered() }
                                if (isuserregistered as Boolean) {
                                    Log.e("APP-LOG", "verifyNida- handleResultNIDA-ValidateandSendDeviceDetails")
                                    ValidateandSendDeviceDetails()
                                } else {
                                    // An unregistered user leaves the verification screen for the
                                    // dashboard, and the device, finger resource and call checks
                                    // run only after that.
                                    if (view!!.findViewById<LinearLayout>(R.id.nida_verification_register) != null) {
                                        displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                                view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                                view!!.findViewById<TextView>(R.id.progressCountDown),
                                                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                                view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                                        (view!!.findViewById<LinearLayout>(R.id.nida_verification_register)).visibility = View.GONE
                                        (view!!.findViewById<CardView>(R.id.cv_fingerless_fp)).visibility = View.GONE
                                    }
                                    (view!!.findViewById<LinearLayout>(R.id.main_dashboard)).visibility = View.VISIBLE
                                    fromServices { it.checkDeviceAuto() }
                                    fromServices { it.clearFingerResource() }
                                    fromServices { it.checkActiveCallListening() }
                                    fromMainActivity { it.invokeSessionTimeOut() }
                                }
                            }
                        } else {
                            Log.e("APP-LOG", "verifyNida- handleResultNIDA-ValidateandSendDeviceDetails")
                            ValidateandSendDeviceDetails()
                        }
                    } else {
                        // Cleared on every failure, so only a NIDA006 response leaves isDefectFP
                        // true.
                        isDefectFP = false
                        if("NIDA006".equals(responseStatus?.statusCode, ignoreCase = true)){
                            isDefectFP = true
                            // fingerIndexes must be non-null for NIDA006; "1|3|6" becomes ["1",
                            // "3", "6"].
                            availableFP = responseStatus?.fingerIndexes!!.split("|")
                            val nidA_msg = getString(R.string.finger_mismatch_006)
                            ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                        }else if ("NIDA007".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            val nidA_msg = getString(R.string.fingerless_007)
                            ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                            // NIDA007 and NIDA009 both start the fingerless flow; this flag
                            // separates the first request, true here, from the later one, false
                            // for NIDA009.
                            isFirstRequestFLess = true
                            nidaFingerLess(responseStatus!!)
                        } else if ("NIDA008".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            val nidA_msg = getString(R.string.fingerless_008)
                            ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                        } else if ("NIDA009".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            isFirstRequestFLess = false
                            nidaFingerLess(responseStatus!!)
                        } else if ("NIDA010".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            val nidA_msg = getString(R.string.fless_max_try)
                            // NIDA010 uses the exit variant of the dialog rather than the plain
                            // one.
                            ShowErroDialogWithExit(nidA_msg, appversion, responseStatus?.statusCode!!)
                        } else if ("NIDA011".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            // The counter retries silently while it is 3 or below. From 0, the
                            // first four NIDA011 responses raise it to 4 and call retryAgain; the
                            // fifth finds 4 > 3, resets it to 0 and shows the dialog.
                            if (retryCountNIDA011 > 3){
                                retryCountNIDA011 =0

                                val nidA_msg = getString(R.string.try_again)
                                ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                            }else{
                                retryCountNIDA011 +=1
                                retryAgain()
                            }
                            // Cleared after both the retry and the dialog, so a new fingerless
                            // request can be submitted either way.
                            isRequestSubmittedFLess = false
                        }else {
                            // An unknown code falls back to the ENGRAFI message when
                            // errorMessageByCode has nothing for it, but the dialog still carries
                            // the original status code.
                            val message = errorMessageByCode(context!!, if (errorMessageByCode(context!!, responseStatus?.statusCode.toString()) == null) ErrorStatus.ENGRAFI.getCode() else responseStatus?.statusCode.toString())
                            ShowErroDialog(message!!, appversion, responseStatus?.statusCode!!)
                        }
                    }
                } else {
                    val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.getCode())
                    ShowErroDialog(message!!, appversion, "En")
                }
            }
        }
    }

    private var scanInitiated = 0
    private var isFirstRequestFLess = false
    private var isRequestSubmittedFLess = false
    private var isDefectFP = false
    /**
     * Assigned only for NIDA006; reading it before that response has arrived throws.
     */
    lateinit var availableFP: List<String>
    private var retryCountNIDA011 = 0
    private var verifyFPCountTimer: CountDownTimer? = null
    private var appversion: String = ""
}
