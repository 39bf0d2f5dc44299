package com.cyvafen.pesa.main.money

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.main.TiledFragment
import io.reactivex.android.schedulers.AndroidSchedulers

class MoneyFragment : TiledFragment(), EnrollContract.View {
    var fLessReqCode : String = ""
    private var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false

    private var morphoDevice: MorphoDevice? = null

    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        // A result of 0 means the device opened. Any other value closes the connection again, but
        // the debug log below still runs in both cases.
        var res: Int = morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().mSOSerialNumber, 0)
        if (res != 0) {
            closeConnection()
            Log.e("Error", "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d("Error", "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    fun closeConnection() {
        // This throws if openConnection has not set morphoDevice first.
        morphoDevice!!.cancelLiveAcquisition()
        morphoDevice!!.closeDevice()
    }

    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        }
        else if (isRequestSubmittedFLess){ //second pass
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)

            if(responseStatus.prevAuthQuestionResult.equals("Fail", true)){
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(
                    R.string.wrong_answer)
            } else if(responseStatus.prevAuthQuestionResult.equals("Pass", true)){
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(
                    R.string.correct_answer)
            }
        }

        else { //first reply
            requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true

            inMainActivity { }
            requireView().findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE

            requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
            requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            // This throws if the reply has no rqCode. The stored code is sent back with the next
            // answer so it is tied to this question.
            fLessReqCode = responseStatus.rqCode!!
        }
        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener { }
        // Each call replaces the previous listener. The new one captures this call's
        // responseStatus.
        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            val answer = requireView().findViewById<EditText>(R.id.nida_fl_answer)
            // The field is trimmed in place, so the text sent matches the text shown.
            answer.setText( requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            val answerText = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()

            if (answerText.isNotEmpty() && answerText.isNotBlank()){
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow( requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                // A click after submission clears the flag and renders the captured response
                // again. When isFirstRequestFLess is false, that render takes the first-reply
                // branch.
                if (isRequestSubmittedFLess){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {
                    nidaVevificationFPless(answerText)
                    // The flag is set after the call returns. Results observed on the main thread
                    // are delivered later, so the handler sees the flag as true.
                    isRequestSubmittedFLess = true
                }

            } else {
                Toast.makeText(requireContext(), getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This sends the answer currently in the field again and marks the request as submitted.
     */
    fun retryAgain() {
        val answerText = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()
        nidaVevificationFPless(answerText)
        isRequestSubmittedFLess = true
    }

    fun nidaVevificationFPless(answer: String) {

        val dialing = fromServices(this) { it.retailerMsisdn } as String
        // The first three characters are dropped, so a 12-character value becomes 9 characters. A
        // value shorter than 3 characters throws.
        val dialledMsisdn = dialing.substring(3, dialing.length)
        val nidaNumber = fromServices(this) { it.idProof } as String

        requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE

        fun verifyNIDAApi() {
            // The timer is kept in a field so it can still be reached after this call returns.
            verifyFPCountTimer = requireContext().displayCircularProgressBar(
                true,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar)
            )
            // Arguments are positional and must follow the constructor order. The last three carry
            // the round state, the request code and the answer.
            var nida: NIDAValidateRequestParameters = NIDAValidateRequestParameters(
                "",
                "",
                "8",
                nidaNumber,
                "4",
                "RAW",
                "testone",
                "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(dialledMsisdn),
                fromServices(this) { it.nidaParamFl } as String,
                "AGENT-ONBOARDING",
                "",
                isFirstRequestFLess, fLessReqCode, answer
            )

            (fromServices(this) { it.fingerPrintInteractor } as FingerPrintInterator).VerifyNIDA(nida)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleResultNIDA(it) },
                    { handleResultsNIDAError(it) })
        }
        verifyNIDAApi()
    }

    var verifyFPCountTimer: CountDownTimer? = null
}
