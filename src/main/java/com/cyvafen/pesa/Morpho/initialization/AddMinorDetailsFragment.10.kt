package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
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
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import kotlinx.android.synthetic.main.fragment_add_minor_details.*
import kotlinx.android.synthetic.main.dialog_select_finger.view.*

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    lateinit var availableFP:List<String>

    private var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false
    private var success: Int = 0

    private var SelectedFinger = "R1"

    private var fLessReqCode = ""

    // Sends the current answer again and marks it submitted, so the next response is read as the
    // result for that answer.
    fun retryAgain() {
        nidaVevificationFPless(nida_fl_answer.text.toString())
        isRequestSubmittedFLess = true
    }

    // fp6–fp10 take the left-hand images and fp1–fp5 the right-hand ones.
    private fun disableAllFingers(dialogv: View) {
        dialogv.fp6.setImageResource(R.drawable.left_first_selected)
        dialogv.fp7.setImageResource(R.drawable.left_second_selected)
        dialogv.fp8.setImageResource(R.drawable.left_third_selected)
        dialogv.fp9.setImageResource(R.drawable.left_fourth_selected)
        dialogv.fp10.setImageResource(R.drawable.left_fifth_selected)

        dialogv.fp1.setImageResource(R.drawable.right_first_selected)
        dialogv.fp2.setImageResource(R.drawable.right_second_selected)
        dialogv.fp3.setImageResource(R.drawable.right_third_selected)
        dialogv.fp4.setImageResource(R.drawable.right_fourth_selected)
        dialogv.fp5.setImageResource(R.drawable.right_fifth_selected)
    }

    // availableFP must be set before this runs. fp1–fp5 map to R1–R5 and fp6–fp10 to L1–L5; each
    // finger missing from the list is disabled and dimmed to alpha 100 of 255.
    private fun disableFingersNotAvailable(dialogv: View){
        if (!availableFP.contains("R1")) {
            dialogv.fp1.isEnabled=false
            dialogv.fp1.isClickable=false
            dialogv.fp1.imageAlpha = 100
        }
        if (!availableFP.contains("R2")){
            dialogv.fp2.isEnabled=false
            dialogv.fp2.isClickable=false
            dialogv.fp2.imageAlpha = 100
        }
        if (!availableFP.contains("R3")){
            dialogv.fp3.isEnabled=false
            dialogv.fp3.isClickable=false
            dialogv.fp3.imageAlpha = 100
        }
        if (!availableFP.contains("R4")){
            SelectedFinger = "R4"
            dialogv.fp4.isEnabled=false
            dialogv.fp4.isClickable=false
            dialogv.fp4.imageAlpha = 100
        }
        if (!availableFP.contains("R5")){
            SelectedFinger = "R5"
            dialogv.fp5.isEnabled=false
            dialogv.fp5.isClickable=false
            dialogv.fp5.imageAlpha = 100
        }

        if (!availableFP.contains("L1")) {
            SelectedFinger = "L1"
            dialogv.fp6.isEnabled=false
            dialogv.fp6.isClickable=false
            dialogv.fp6.imageAlpha = 100
        }
        if (!availableFP.contains("L2")){
            SelectedFinger = "L2"
            dialogv.fp7.isEnabled=false
            dialogv.fp7.isClickable=false
            dialogv.fp7.imageAlpha = 100
        }
        if (!availableFP.contains("L3")){
            SelectedFinger = "L3"
            dialogv.fp8.isEnabled=false
            dialogv.fp8.isClickable=false
            dialogv.fp8.imageAlpha = 100
        }
        if (!availableFP.contains("L4")){
            SelectedFinger = "L4"
            dialogv.fp9.isEnabled=false
            dialogv.fp9.isClickable=false
            dialogv.fp9.imageAlpha = 100
        }
        if (!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv.fp10.isEnabled=false
            dialogv.fp10.isClickable=false
            dialogv.fp10.imageAlpha = 100
        }

    }


    // Fingerless NIDA flow: sends the first request, shows the result of the last answer,
    // or shows the next question from the response.
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        } else {
            // The response after a submitted answer carries that answer's result, shown here with
            // the field locked until the next question is asked for.
            if (isRequestSubmittedFLess) {
                nida_fl_answer.isEnabled = false
                nida_fless_confirm.setText(R.string.next_question)

                // Compared ignoring case; any value other than "Fail" or "Pass" leaves the status
                // panel as it was.
                if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                    fless_answer_status.visibility = View.VISIBLE
                    img_fless_answer.setImageResource(R.drawable.failed)
                    text_fless_answer.text = context.getString(R.string.wrong_answer)

                } else if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                    fless_answer_status.visibility = View.VISIBLE
                    img_fless_answer.setImageResource(R.drawable.success)
                    text_fless_answer.text = context.getString(R.string.correct_answer)
                }


            } else {
                fless_answer_status.visibility = View.GONE
                nida_fless_confirm.setText(R.string.submit_your_answer)
                nida_fl_answer.isEnabled = true

                inMainActivity(this) { it.hideLoading() }

                // The parent details card is swapped for the fingerless question card.
                minor_parent_details.visibility = View.GONE
                cv_fingerless_fp.visibility = View.VISIBLE

                nida_fl_answer.setText("")
                nida_fl_question_sw.text = responseStatus.questionSW
                nida_fl_question_en.text = responseStatus.questionEN
                // Throws if the response has no rqCode, so every question response needs one.
                fLessReqCode = responseStatus.rqCode!!
            }
        }

        nida_fless_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fromMainActivity(this@AddMinorDetailsFragment) { it.onBackPressed() }
            }
        })
        // Listeners are set again on every call and replace the earlier ones, so each click works
        // on the responseStatus from the latest call.
        nida_fless_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The trimmed text is written back into the field, so an answer of only spaces
                // fails the check below and is never sent.
                nida_fl_answer.setText(nida_fl_answer.text.toString().trim())

                if (nida_fl_answer.text.toString().isNullOrEmpty() || nida_fl_answer.text.toString().isNullOrBlank()) {
                    Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
                }else{

                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(nida_fl_answer.getWindowToken(), 0)

                    // A second tap after a result reuses this same response, so clearing the flag
                    // makes the call below show the next question it carries instead of the result
                    // again.
                    if (isRequestSubmittedFLess){
                        isRequestSubmittedFLess = false
                        nidaFingerLess(responseStatus)
                    }else{
                        val requestAnwer = nida_fl_answer.text.toString()
                        nidaVevificationFPless(requestAnwer)
                        isRequestSubmittedFLess = true
                    }
                }

            }
        })
    }

}
