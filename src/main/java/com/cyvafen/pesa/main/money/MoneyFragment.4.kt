package com.cyvafen.pesa.main.money

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.main.TiledFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class MoneyFragment : TiledFragment(), EnrollContract.View {

    var Temppresenter: EnrollContract.Presenter? = null
    var SelectedFinger: String = "0"
    private var verifyFPCountTimer: CountDownTimer? = null
    var CaptureImage: String = ""

    @SuppressLint("CheckResult")
    fun callVerify(){

        fromServices { callVerifyFirst.value = true }
        fromServices { callVerifySecond.value = true }
        // Base64.DEFAULT inserts a line break every 76 output characters, so the line separators
        // are stripped again before the request is built.
        CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)

        Log.e("Captured Image","Captured----->"+CaptureImage.length)

        // An empty ID field gets the same invalid_nida dialog as a too-short one.
        if (CaptureImage.isNotEmpty() && view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString().isNotEmpty()){

            if(Temppresenter!!.imageArray == null){
                ShowErroDialog("Please scan the fingerprint.","","")
                return
            }

            // This check runs on the raw text, so dashes count toward the 20 characters; they are
            // removed only when the request is built.
            if (view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString().length < 20){
                ShowErroDialog(getString(R.string.invalid_nida), "","")
                return
            }

            // The typed ID is stored with its dashes; only the request copy has them removed.
            fromServices { IDProofNumber = this@MoneyFragment.view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString() }
            Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

            verifyNida()
        }else{
            ShowErroDialog(getString(R.string.invalid_nida), "","")
        }
    }

    internal fun verifyNida() {
        fromServices { callVerifyFirst }
        fromServices { cachedParentSelectedFinger = SelectedFinger }
        fromServices { preferences.saveParentFinger(SelectedFinger) }
        Log.e("IndexFinger----",SelectedFinger)
        val mblNumber = fromServices { retailerMsisdn }

        val stringLength = mblNumber.length
        // Drops the first three characters of the MSISDN; a 12-character number gives its last 9.
        // Fewer than three characters throws.
        val accNumber = mblNumber.substring(3,stringLength)

        if("".isNotEmpty()){
            if("" == view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString()){
                CaptureImage = ""
            }
        }

        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE

        // The returned timer is kept in verifyFPCountTimer.
        verifyFPCountTimer = context!!.displayCircularProgressBar(true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar))

        var idProofNumber = view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString()
        var IDProofNumber = idProofNumber.replace("-","")

        // The request expects the Base64 image on a single line
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")

        Log.e("Capture Image->", " " + CaptureImage.length)

        val nidaparam = NIDAValidateRequestParameters(SelectedFinger,CaptureImage,"8",IDProofNumber,"4","RAW","testone","TPESA","NIDA",accNumber.getTrimmedMSISDN(),fromServices { param },"AGENT-ONBOARDING","")

        // Results arrive on the main thread because both handlers touch views.
        var rx_observable: Observable<ResponseStatusNIDA> = fromServices { accountServiceResponse }.VerifyNIDA(nidaparam)
            .observeOn(AndroidSchedulers.mainThread())
        rx_observable.subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
    }
}
