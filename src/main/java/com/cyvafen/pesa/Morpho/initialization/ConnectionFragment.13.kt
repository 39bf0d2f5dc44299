package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    var isRequestSubmittedFLess = false
    private var appversion: String = ""
    private var isFirstRequestFLess  = true
    private var fLessReqCode: String = ""

    var success: Int = 0
    private var verifyFPCountTimer : CountDownTimer? = null

    // Asks for a question on the first request, shows the result of a submitted answer,
    // otherwise shows the next question.
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA){
        // On the first request, an empty answer is sent to fetch a question.
        if (isFirstRequestFLess) {
            nidaVevificationFPless ("")
        }else if (isRequestSubmittedFLess) {
            // The answer field is locked while the result of the previous answer is shown.
            view.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
            view.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
            if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                view.findViewById<TextView>(R.id.text_fless_answer).text =
                    context.getString(R.string.wrong_answer)
            } else if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                view.findViewById<TextView>(R.id.text_fless_answer).text =
                    context.getString(R.string.correct_answer)
            }
        } else {
            // Hides the previous result before the new question is shown.
            view.findViewById<LinearLayout>(com.cyvafen.pesa.R.id.fless_answer_status).visibility = View.GONE
            view.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            view.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
            inMainActivity(this, { it.showBackButton() })
            view.findViewById<CardView>(R.id.cv_nida_visitor).visibility = View.GONE
            view.findViewById<CardView>(R.id.cv_scan_fp).visibility = View.GONE
            view.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            view.findViewById<EditText>(R.id.nida_fl_answer).setText("")

            view.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW

            view.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            // Throws if the question response has no request code. The code is kept so the next
            // answer is sent against this question.
            fLessReqCode = responseStatus.rqCode!!
        }

        view.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity(this, { it.onBackPressed() })
        }
        // Listeners are set again on every call, so the confirm handler always works on the latest
        // responseStatus.
        view.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // The field is trimmed in place, so a whitespace-only answer is caught below and the
            // trimmed text is what gets sent.
            view.findViewById<EditText>(R.id.nida_fl_answer).setText(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            val answer = view.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if (answer.isNotEmpty() && !answer.isBlank()) {
                val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                // Confirm has two roles. After an answer has been sent and its result shown, the
                // next press brings up the next question. Otherwise the press sends the answer.
                if (isRequestSubmittedFLess) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {
                    nidaVevificationFPless(answer)
                    // This is set right after the request is made. observeOn(mainThread) delivers
                    // the result later on this thread, so the flag is already true when the result
                    // is handled.
                    isRequestSubmittedFLess = true
                }
            } else Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
        }
    }

    fun retryAgain(){

        // Sends whatever is in the answer field again and marks it as submitted, the same as a
        // confirm press.
        nidaVevificationFPless(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true

    }

    fun nidaVevificationFPless(answer : String) {
        // The cast throws if the service value is null or not a String.
        val msisdn = fromServices(this, { it.retailerMsisdn }) as String
        // Drops the first three characters, so a 12-character number becomes 9 characters. Throws
        // if the number is shorter than three characters.
        val msisdnLast = msisdn.substring(3, msisdn.length)
        val idNumber = fromServices(this, { it.idProof }) as String

        // With fingerprint enabled, the request is sent as "RE-REGISTRATION" with the trimmed
        // customer number. Otherwise it is sent as "REGISTRATION" with an empty customer number.
        if (fromServices(this, { it.isFingerPrintEnabled }) as Boolean) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            // The returned timer is kept so the countdown can be stopped later.
            verifyFPCountTimer = displayCircularProgressBar(
                context,
                true,
                view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                view.findViewById(R.id.countDownProgressbar),
                view.findViewById(R.id.progressCountDown),
                view.findViewById(R.id.progressLoadingMessage),view.findViewById(R.id.progressbar)
            )
            val customerNumber = fromServices(this, { it.customerNumber }) as String

            val parameters = NIDAValidateRequestParameters(
                "",
                "",
                "8", idNumber,
                "4",
                "RAW","testone", "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(msisdnLast),
                fromServices(this, { it.nidaParamFl }) as String,
                "RE-REGISTRATION",getTrimmedMSISDN(customerNumber),isFirstRequestFLess,fLessReqCode, answer,"",appversion
            )

            val observah = fromServices(this, { it.fingerPrintInterator }) as FingerPrintInterator

            val observable: Observable<ResponseStatusNIDA> =
                observah.VerifyNIDA(parameters)
            // Both handlers touch views, so results are observed on the main thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
        }else{
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            verifyFPCountTimer = displayCircularProgressBar(
                context,
                true,
                view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                view.findViewById(R.id.countDownProgressbar),
                view.findViewById(R.id.progressCountDown),
                view.findViewById(R.id.progressLoadingMessage),view.findViewById(R.id.progressbar)
            )


            val parameters = NIDAValidateRequestParameters(
                "",
                "",
                "8", idNumber,
                "4",
                "RAW","testone", "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(msisdnLast),
                fromServices(this, { it.nidaParamFl }) as String,
                "REGISTRATION",
                "",isFirstRequestFLess,fLessReqCode,answer,"",appversion
            )

            val observah = fromServices(this, { it.fingerPrintInterator }) as FingerPrintInterator

            val observable: Observable<ResponseStatusNIDA> =
                observah.VerifyNIDA(parameters)
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
        }
    }

}
