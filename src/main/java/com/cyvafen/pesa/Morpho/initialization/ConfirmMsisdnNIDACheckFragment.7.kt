package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import io.reactivex.android.schedulers.AndroidSchedulers

// NIDA fingerless verification flow: showing and handling the question-answer
// step, and submitting the verification request. The result handlers
// handleResultNIDA and handleResultsNIDAError belong to the same class.
class ConfirmMsisdnNIDACheckFragment: MorphoKotlinFragment(), EnrollContract.View {


    private var success:Int=0
    private var verifyFPCountTimer: CountDownTimer?=null
    private lateinit var appversion:String





    private var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false
    private var fLessReqCode=""

    /**
     * Three states, checked in order: a first request is resent with an empty answer; after an
     * answer was submitted, show its Pass/Fail result and lock the field; otherwise show the
     * question this response carries and store its rqCode.
     */
    private fun nidaFingerLess( responseStatus:ResponseStatusNIDA) {
            if (isFirstRequestFLess) {
                //call again with empty string
                nidaVevificationFPless("")

            } else if (isRequestSubmittedFLess) {
                view!!.findViewById<EditText>(R.id.nida_fl_answer).isEnabled=false
                view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
                if (responseStatus.prevAuthQuestionResult.equals("Fail", ignoreCase = true)) {
                    view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.img_fless_answer)
                        .setImageResource(R.drawable.failed)
                    view!!.findViewById<TextView>(R.id.text_fless_answer).text =
                        context!!.getString(R.string.wrong_answer)
                } else if (responseStatus.prevAuthQuestionResult.equals("Pass", ignoreCase = true)) {
                    view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.img_fless_answer)
                        .setImageResource(R.drawable.success)
                    view!!.findViewById<TextView>(R.id.text_fless_answer).text =
                        context!!.getString(R.string.correct_answer)
                }
            } else {
                view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
                view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
                view!!.findViewById<EditText>(R.id.nida_fl_answer).isEnabled=true

                // This resizes the window so the soft keyboard does not cover the answer field.
                inMainActivity(this) { it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }

                (view!!.findViewById<CardView>(R.id.cv_nida_visitor)).visibility = View.GONE
                (view!!.findViewById<CardView>(R.id.cv_fingerless_fp)).visibility =View.VISIBLE
                view!!.findViewById<EditText>(R.id.nida_fl_answer).setText("")
                view!!.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
                view!!.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
                // Throws if the response has no rqCode. The stored code is sent with the answer in
                // the next request.
                fLessReqCode = responseStatus.rqCode!!
            }

            view!!.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener { v: View? ->
                fromMainActivity(this) { it.onBackPressed() }
            }
            // The listeners are set again on every call, so the confirm button always acts on the
            // latest responseStatus.
            view!!.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener { v: View? ->
                view!!.findViewById<EditText>(R.id.nida_fl_answer).setText(
                    view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim()
                )
                val answer = view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
                if (answer.isNotBlank()) {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //hide keyboard when return is pressed
                    imm.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                    // In the result state the locked field still holds the previous trimmed
                    // answer, so the non-blank check passes. Clearing the flag and calling again
                    // then shows the next question from the same response without a new request.
                    if (isRequestSubmittedFLess) {
                        isRequestSubmittedFLess = false
                        nidaFingerLess( responseStatus)
                    } else {
                        nidaVevificationFPless(answer)
                        // The flag is set after the request is started. The result arrives through
                        // observeOn(mainThread) and runs later, so the handler sees the flag as
                        // true and shows the answer result.
                        isRequestSubmittedFLess = true
                    }
                } else
                    Toast.makeText(
                        context,
                        getString(R.string.enter_your_answer),
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }


    fun retryAgain() {
        nidaVevificationFPless(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        // This resends the answer currently in the field and marks it as submitted, the same as a
        // confirm press.
        isRequestSubmittedFLess=true
    }

    fun nidaVevificationFPless(answer:String) {
        // These casts throw if the service value is null.
        val msisdn = fromServices(this) { it.retailerMsisdn } as String
        // Drops the first three characters, for example "123456789012" becomes "456789012". Throws
        // if the value is shorter than three characters.
        val mobNumber = msisdn.substring(3, msisdn.length)
        val idProofId = fromServices(this) { it.idProof } as String
        view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        verifyFPCountTimer = context!!.displayCircularProgressBar(
            true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar)
        )

        val verifyNIDA = NIDAValidateRequestParameters(
            "",
            "",
            "8",
            idProofId,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN(mobNumber),
            fromServices(this) { it.nidaNumber } as String,
            "LIST_NUMBERS",
            "",
           isFirstRequestFLess ,
            fLessReqCode,
            answer,
            "",
            appversion
        )
        (fromServices(this) { it.fingerPrintInteractor } as FingerPrintInterator).VerifyNIDA(verifyNIDA)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseStatus: ResponseStatusNIDA -> handleResultNIDA(responseStatus) }) { t: Throwable -> handleResultsNIDAError(t) }
    }


}
