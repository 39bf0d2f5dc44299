package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {

    var isFirstRequestFLess: Boolean = false
    var isRequestSubmittedFLess: Boolean = false
    private var verifyFPCountTimer: CountDownTimer? = null
    private var appversion: String = ""
    private var fLessReqCode: String = ""


    // Shows the fingerless question or the result of the last answer, then wires the cancel and confirm buttons.
    @SuppressLint("CheckResult")
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        // The first request goes out with an empty answer to fetch the opening question.
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        } else {
            if (isRequestSubmittedFLess == true) {
                var nafl = view.findViewById<EditText>(R.id.nida_fl_answer)
                nafl.isEnabled = false
                var nida_fl_confirm = view.findViewById<Button>(R.id.nida_fless_confirm)
                nida_fl_confirm.setText(R.string.next_question)
                // Only "Pass" or "Fail", in any case, shows the status row; any other value leaves
                // it as it was.
                if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                    view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                    view.findViewById<TextView>(R.id.text_fless_answer).text =
                        context.getString(R.string.wrong_answer)
                } else {
                    if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                        view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                        view.findViewById<TextView>(R.id.text_fless_answer).text =
                            context.getString(R.string.correct_answer)
                    }
                }

            } else {
                // Hides the previous result and unlocks the field so a new answer can be typed.
                view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
                view.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
                view.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
                inMainActivity(this) {
                    // Hides the activity's selection panels so only the fingerless card is on
                    // screen.
                    it.findViewById<CardView>(R.id.activity_main_selection_plane).visibility = View.GONE
                    it.findViewById<CardView>(R.id.activity_main_service_selection_plane).visibility = View.GONE
                }
                view.findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
                view.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE

                view.findViewById<EditText>(R.id.nida_fl_answer).setText("")
                view.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
                view.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
                // A question response must carry rqCode, or this throws; the stored code goes out
                // with the next answer so it is matched to this question.
                fLessReqCode = responseStatus.rqCode!!

            }
        }
        view.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity(this) { it.onBackPressed() }
        }
        view.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // Writes the trimmed text back so the field shows exactly what gets sent; after
            // trimming, a blank answer is empty and gets the toast.
            view.findViewById<EditText>(R.id.nida_fl_answer).setText(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            var nida_fl_answer = view.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if (nida_fl_answer.length > 0 && !nida_fl_answer.isBlank()){
                var imm: InputMethodManager = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                // After an answer result was shown, the next tap moves on to the next question.
                if(isRequestSubmittedFLess == true){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                }else{
                    nidaVevificationFPless("$nida_fl_answer")
                    // Marks the answer as sent, so the next response renders as a Pass/Fail result
                    // and the next tap asks for the next question.
                    isRequestSubmittedFLess = true
                }

            }else{
                Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resends whatever is in the answer field and treats it as submitted, so the reply shows as a
     * result.
     */
    fun retryAgain() {
        nidaVevificationFPless(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true
    }

    // Sends the fingerless NIDA verification request with the given answer and shows the countdown progress.
    @SuppressLint("CheckResult")
    fun nidaVevificationFPless(answer: String) {
        // Drops the first three characters of the retailer MSISDN, e.g. "123456789012" becomes
        // "456789012"; a value shorter than three characters throws here.
        val retailermsisdntrimmed =fromServices<String>(this) { it.retailerMsisdn }.let { it.substring(3, it.length) }
        val idproofv = fromServices<String>(this) { it.idProof }
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

        // Keeps the countdown timer returned for this request; each request replaces the earlier
        // reference.
        verifyFPCountTimer = context.displayCircularProgressBar(
            true,
            view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view.findViewById<TextView>(R.id.progressCountDown),
               view.findViewById<TextView>(R.id.progressLoadingMessage),
            view.findViewById<ProgressBar>(R.id.progressbar)
        )
        // The arguments are positional and must follow the constructor order; isFirstRequestFLess
        // and fLessReqCode carry the question session between requests.
        val nrpvl = NIDAValidateRequestParameters(
            "",
            "",
            "8",
            idproofv,                           // ID number
            "4",
            "RAW",
            "testone",
            "TPESA",
            "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN("$retailermsisdntrimmed"),                   //retailer msisdn
            fromServices(this) { it.nidaReqType },
            "LIST_NUMBERS",
            "",
            isFirstRequestFLess,              //isfirstRequest
            fLessReqCode,                     //requestCOde
            "${answer}",              //answer
            "",
            appversion                    //App version
        )
        val servicewrapper: Observable<ResponseStatusNIDA> =
            fromServices<FingerPrintInterator>(this) { it.fingerPrintInterator }.VerifyNIDA(nrpvl)
                .observeOn(AndroidSchedulers.mainThread())
        servicewrapper.subscribe(
            { result -> handleResultNIDA(result)},
            { error -> handleResultsNIDAError(error) }
        )
    }

    // Resets every finger image in the dialog to its selected drawable.
    private fun disableAllFingers(dialogv: View) {
        // fp6 to fp10 take the left-hand drawables and fp1 to fp5 the right-hand ones.
        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)
        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)
    }


}
