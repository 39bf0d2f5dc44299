package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View,
    ImageContract.View {
    private var verifyFPCountTimer: CountDownTimer? = null

    var isRequestSubmittedFLess: Boolean = false
    private var isFirstRequestFLess: Boolean = false
    private var fLessReqCode : String = ""




    private var success: Int = 0


    private var appversion = ""

    /**
     * Runs on the main thread because nidaVevificationFPless observes on
     * AndroidSchedulers.mainThread(), so the view lookups below can touch the UI directly.
     */
    private fun handleResultsNIDAError(t: Throwable) {
        if (t is HttpException) {

            try {

                fromServices(this) { }

                // Hands back the timer started by nidaVevificationFPless so the progress display
                // that request began can be shut down with it.
                requireContext().displayCircularProgressBar(
                    show = false,
                    loadingLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                    loadingView = requireView().findViewById(R.id.countDownProgressbar),
                    displayTime = requireView().findViewById(R.id.progressCountDown),
                    displayLoadingText = requireView().findViewById(R.id.progressLoadingMessage),
                    progressBar = requireView().findViewById(R.id.progressbar),
                    timer = verifyFPCountTimer
                )

                val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                simswapLoadingNida.visibility = View.GONE

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this) { }

                requireContext().displayCircularProgressBar(
                    show = false,
                    loadingLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                    loadingView = requireView().findViewById(R.id.countDownProgressbar),
                    displayTime = requireView().findViewById(R.id.progressCountDown),
                    displayLoadingText = requireView().findViewById(R.id.progressLoadingMessage),
                    progressBar = requireView().findViewById(R.id.progressbar),
                    timer = verifyFPCountTimer
                )

                val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                simswapLoadingNida.visibility = View.GONE

                e.printStackTrace()
            }

        } else if (t.message != null) {
            // For a plain error with a message, only the context check and a case-insensitive
            // "session" match lead to any action. The loading views are not changed in this
            // branch.
            if (context != null && t.message.toString().contains("session", true)) {
                fromServices(this) { }
            }
        } else {

            fromServices(this) { }

            requireContext().displayCircularProgressBar(
                show = false,
                loadingLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                loadingView = requireView().findViewById(R.id.countDownProgressbar),
                displayTime = requireView().findViewById(R.id.progressCountDown),
                displayLoadingText = requireView().findViewById(R.id.progressLoadingMessage),
                progressBar = requireView().findViewById(R.id.progressbar),
                timer = verifyFPCountTimer
            )

            val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            simswapLoadingNida.visibility = View.GONE

            context?.let {
                var message =
                    errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)

                // The !! throws a NullPointerException if no message is found for ENGRAFI.
                ShowErroDialog(message!!, appversion, "En")
            }


        }

    }





    /**
     * Three states. When isFirstRequestFLess is set, a request is sent at once with an empty
     * answer. After a submitted answer, that answer's result is shown. Otherwise a new question is
     * shown and its rqCode is kept.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {


        if (isFirstRequestFLess) {
            nidaVevificationFPless("")

        } else if (isRequestSubmittedFLess) {

            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false

            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)

            // The result is compared case-insensitively. A value that is neither Pass nor Fail
            // leaves the status row as it was.
            if (responseStatus.prevAuthQuestionResult.equals("Fail", ignoreCase = true)) {


                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.wrong_answer)

            } else if (responseStatus.prevAuthQuestionResult.equals("Pass", ignoreCase = true)) {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE

                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)

                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.correct_answer)

            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
            inMainActivity(this) {


            }

            requireView().findViewById<CardView>(R.id.cv_nida_fp_ss).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
            requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            // The code is sent with the next answer so the reply is matched to this question. The
            // !! throws if the response carries no rqCode.
            fLessReqCode= responseStatus.rqCode!!
        }

        // Each call replaces both click listeners, so they always capture the latest
        // responseStatus.
        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {


            fromMainActivity(this) {

            }

        }


        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // The trimmed text is written back into the field, so the answer later read from it
            // and sent has no surrounding spaces.
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())

            if (requireView().findViewById<EditText>(R.id.nida_fl_answer).getText().toString().isNotBlank()) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)

               // A submitted answer moves on to the next question; otherwise the answer is sent.
               if (isRequestSubmittedFLess == true) {
                    // Clearing the flag first makes the nested call take the new-question branch.
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {

                    nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
                    isRequestSubmittedFLess = true

                }
            } else {
                Toast.makeText(requireContext(), getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resends whatever answer is in the field and marks it as submitted, just as the confirm
     * button does.
     */
    fun retryAgain(){
        nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true

    }

    fun nidaVevificationFPless(answer: String) {


        val manager: String = fromServices(this) {
            retailerMsisdn
        } as String

        // Drop the first three characters of the retailer MSISDN.
        val lenth = manager.length
        // Requires at least three characters, otherwise substring throws
        // StringIndexOutOfBoundsException. For example, a 12-character value keeps its last 9.
        val msisdn = manager.substring(3, lenth)


        val cardId: String = fromServices(this) {
            idProof
        } as String


        val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
        simswapLoadingNida.visibility = View.VISIBLE
        // Kept in the field so handleResultsNIDAError can pass the same timer back when hiding the
        // progress display.
        verifyFPCountTimer = requireContext().displayCircularProgressBar(
            show = true,
            loadingLayout = requireView().findViewById(R.id.circularProgressBarLayout),
            loadingView = requireView().findViewById(R.id.countDownProgressbar),
            displayTime = requireView().findViewById(R.id.progressCountDown),
            displayLoadingText = requireView().findViewById(R.id.progressLoadingMessage),
            progressBar = requireView().findViewById(R.id.progressbar)
        )


        // isFirstRequestFLess, fLessReqCode and answer carry the question-and-answer state between
        // successive requests.
        val parameters = NIDAValidateRequestParameters(

            "",
            "",
            "8",
            cardId,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN(msisdn),
            fromServices(this) {
                nidaParamFl
            } as String,
            "SIMSWAP",
            "",

            isFirstRequestFLess,
            fLessReqCode,answer
        )
        Log.e("Paramters", "NIDA fingerless verification request")

        (fromServices(this) {
            // Results are delivered on the main thread because both handlers update views.
            accountResponse
        } as FingerPrintInterator)
            .VerifyNIDA(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResultNIDA(it)
            }, { handleResultsNIDAError(it)
            })

    }

}
