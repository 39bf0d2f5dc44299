package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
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
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Fragment for the entity setup flow; it also runs the NIDA fingerless check, a question and
 * answer round trip used in place of a fingerprint.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    var success: Int = 0
    private var verifyFPCountTimer: CountDownTimer? = null
    private var isRequestSubmittedFLess:Boolean = false
    private var isFirstRequestFLess:Boolean = false
    private var fLessReqCode :String = ""
    private var appversion: String = ""


    /**
     * The number is what navigateToScreen receives, so each value must stay in step with the
     * screen order it selects.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_OWNER(0),
        BUSINESS_DETAILS(1),
        ATTACHMENTS(2),
        NOTIFICATION_DETAILS(3),
        ASSOCIATE_QR(4),
        MERCHANT_QR(5),
        REVERIFY_OWNER_FP(6),
        ADD_TILL(7)

    }

    /**
     * Draws one NIDA response in one of three modes: send an empty first request, show a new
     * question, or show the result of the last answer with input locked.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {

        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        } else if (!isRequestSubmittedFLess()) {
            requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
            inMainActivity(InitialisationActivity.SetNIDAFingerLess)
            requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE

            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
            requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN

            // Throws if the response has no rqCode; the code is sent back with the answer on the
            // next request.
            fLessReqCode = responseStatus.rqCode!!

        } else {
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
            if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.wrong_answer)

            }
            else if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.correct_answer)

            }

        }

        // Listeners are replaced on every call, so the confirm button always acts on the latest
        // responseStatus.
        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {

            fromMainActivity(cancelNidaFingerLessAction)
        }

        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {

            // The trimmed text is written back so the field shows exactly what gets sent.
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            val nidaFlessAnswer = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()

            if (nidaFlessAnswer.isNotBlank()) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)


                // After a result is shown, the button reads "next question"; clearing the flag
                // first makes the redraw of this same response take the question branch.
                if (isRequestSubmittedFLess()) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)

                } else {
                    nidaVevificationFPless(nidaFlessAnswer)

                    // Set after sending, so the response to this answer is drawn as a result.
                    isRequestSubmittedFLess = true
                }

            } else {
                Toast.makeText(requireContext(), getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }


        }


    }
    /**
     * Resends whatever the answer field holds and marks it as submitted, as a confirm press would.
     */
    fun retryAgain() {
        nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true

    }

    fun nidaVevificationFPless(answer: String) {
        var trimmedMsisdn = fromServices(retailerMsisdnAction) as String
        // Drops the first three characters, so a 12 character value keeps 9; a value shorter than
        // 3 characters throws.
        trimmedMsisdn = trimmedMsisdn.substring(3, trimmedMsisdn.length)

        var mSISDN = fromServices(idProofAction) as String

        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        // The returned timer is kept in verifyFPCountTimer.
        verifyFPCountTimer = requireContext().displayCircularProgressBar(true, requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar))

        // The answer is empty on the first request; fLessReqCode ties each answer to the question
        // it replies to.
        val nidaFPParams = NIDAValidateRequestParameters("", "", "8",
                mSISDN, "4", "RAW", "testone", "TPESA", "ALTERNATE_BIOMETRIC", getTrimmedMSISDN(trimmedMsisdn),
                fromServices(nidaParamFlAction) as String, "LIST_NUMBERS", "", isFirstRequestFLess, fLessReqCode, answer, "", appversion)
        fromServices(accountResponseAction)
                .let { it as FingerPrintInterator }
                .VerifyNIDA(nidaFPParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    (::handleResultNIDA)(it)
                }, {
                    (::handleResultsNIDAError)(it)
                })
    }

    private fun createTillDialog(){
        var dialogLayout = LayoutInflater.from(context).inflate(R.layout.back_confirm_dialog, null)
        var countDialog = AlertDialog.Builder(requireContext()).setView(dialogLayout).setTitle("").show()
        countDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A touch outside does not close the dialog, so a button choice is needed to leave it.
        countDialog.setCanceledOnTouchOutside(false)
        countDialog.findViewById<TextView>(R.id.description_text).text = "Do you want to create another Till?"

        dialogLayout.findViewById<Button>(R.id.ok_dialog).setOnClickListener {
            // Flags the new till flow before sending the owner to fingerprint reverification.
            setComingForNewTill(true)
            navigateToScreen(SCREEN.REVERIFY_OWNER_FP.number)
            countDialog.dismiss()
        }
        dialogLayout.findViewById<Button>(R.id.cancle_dialog).setOnClickListener {
            fromMainActivity(cancelTillDialogAction)
            countDialog.dismiss()
        }
    }
    fun ShowImageDetails(imageDetails: MutableList<EntityDocumentUrls>,header: String){
        var dialogLayout = LayoutInflater.from(context).inflate(R.layout.image_details_dialog, null)
        var countDialog = AlertDialog.Builder(requireContext()).setView(dialogLayout).setTitle("").show()
        countDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        countDialog.setCanceledOnTouchOutside(true)
        countDialog.setCancelable(true)

        countDialog.findViewById<TextView>(R.id.img_title_details).text = header
        countDialog.findViewById<TextView>(R.id.img_title_details).setTypeface(countDialog.findViewById<TextView>(R.id.img_title_details).typeface, Typeface.BOLD)

        // Documents are shown two per row.
        countDialog.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        countDialog.findViewById<RecyclerView>(R.id.recyclerView).adapter = AddEntityImageAdapter(requireContext(),imageDetails)
        // The listener gets the dialog so that it can close it.
        countDialog.findViewById<Button>(R.id.img_contact_ok).setOnClickListener(imageDetailsOkListener(countDialog))

    }

}
