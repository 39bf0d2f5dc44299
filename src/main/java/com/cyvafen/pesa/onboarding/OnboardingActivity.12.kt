package com.cyvafen.pesa.onboarding

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabelData
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException
import retrofit2.HttpException

/**
 * Onboarding screen that checks whether the stored number belongs to an authorized agent. On
 * success it opens MainActivity; otherwise it stays here with an error dialog.
 */
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
    OnboardingView,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    View.OnFocusChangeListener,
    View.OnKeyListener,
    TextWatcher
{

    companion object {
        /**
         * Numbers longer than this are trimmed before validation. Shorter or equal ones are sent
         * unchanged.
         */
        private const val MIN_VALID_MSISDN_LEN = 9
    }

    private val steps: Map<OnboardingUiStep, View> by lazy { emptyMap<OnboardingUiStep, View>() }

    private fun UpdateDynamiciUIData() {
        val serviceUIData= fromServices<List<ResponseStatusAgentLabelData>> { charPref.getAgentLabelData() }
        for (index in serviceUIData) {
            // Only entries for the "VERIFYPROFILE" screen are applied. A null screenName throws
            // here.
            if (index.screenName!! == "VERIFYPROFILE") {
                if (index.screenTitle!=null) {
                    this.updateCustomActionBar(index.screenTitle!!)
                }
                if (index.fieldLabels!=null) {
                    val fields1list= index.fieldLabels!!
                    // Each label overwrites the same caption, so with several labels only the last
                    // one stays visible.
                    for (fields1 in fields1list)
                    {
                        (findViewById<CaptionedSubmission>(R.id.registration_phone_number))
                            .setCaption(fields1)
                    }
                }
                if (index.screenDescription!=null)
                {
                    (findViewById<LinearLayout>(R.id.dynamic_des_layout)).removeAllViews()
                    val fields2list= index.screenDescription!!
                    for (fields2 in fields2list)
                    {
                        addDynamicView(fields2,0)
                    }
                }
            }
        }
    }

    private fun updateCustomActionBar(Title:String) {
        val actionBar = supportActionBar

        // With no support action bar, the title and up button are skipped without error.
        actionBar?.let {
            it.title = Title
            it.show()

            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun addDynamicView(text:String, layoutType:Int) {
        //layoutType 0 adds to the description layout, any other value to the auth description layout

        var text: String =text
        // "<br/>" is removed before HTML parsing, so each item renders as one bulleted row instead
        // of breaking inside it.
        text= text.replace("<br/>","")
        // Only type 0 makes its container visible. Any other type adds to dynamic_des_layout_auth
        // as it is.
        if (layoutType==0){
            (findViewById<LinearLayout>(R.id.dynamic_des_layout)).visibility= View.VISIBLE
            val layout = LinearLayout(this)
            val msgTextview = TextView(this)
            msgTextview.textSize  = 18f
            val normalFont = Typeface.createFromAsset(getAssets(), "fonts/cronos.ttf")
            msgTextview.setTypeface(normalFont)
            msgTextview.text= fromHtml(text)
            msgTextview.setTextColor(Color.parseColor("#082763"))

            val mImageview = TextView(this)
            mImageview.textSize  = 18f
            mImageview.typeface=normalFont
            mImageview.text= "● "
            mImageview.setTextColor(Color.parseColor("#082763"))

            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            layout.orientation = LinearLayout.HORIZONTAL
            layout.setBackgroundResource(R.color.zxing_transparent)

            layout.addView(mImageview)
            layout.addView(msgTextview)

            (findViewById<LinearLayout>(R.id.dynamic_des_layout)).addView(layout)
        }
        else
        {
            val layout = LinearLayout(this)
            val msgTextview = TextView(this)
            msgTextview.textSize  = 18f
            val normalFont = Typeface.createFromAsset(getAssets(), "fonts/cronos.ttf")
            msgTextview.setTypeface(normalFont)
            msgTextview.text= fromHtml(text)
            msgTextview.setTextColor(Color.parseColor("#082763"))

            val mImageview = TextView(this)
            mImageview.textSize  = 18f

            mImageview.typeface=normalFont
            mImageview.text= "● "
            mImageview.setTextColor(Color.parseColor("#082763"))

            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            layout.orientation = LinearLayout.HORIZONTAL
            layout.setBackgroundResource(R.color.zxing_transparent)

            layout.addView(mImageview)
            layout.addView(msgTextview)

            (findViewById<LinearLayout>(R.id.dynamic_des_layout_auth)).addView(layout)
        }
    }

    override fun onConnected(bundle: Bundle?) {}

    // Shows the loader and sends the normalized stored number for agent validation. Results go to
    // handleOLDAgentResponse or handleOLDAgentError.
    fun callOLDAgentAPI() {

        val loading_proj=  findViewById<View>(R.id.loading_onboard_loader)
        loading_proj.visibility= View.VISIBLE

        // The flag is cleared before the request so that it can only become true on a level 2 or 3
        // success. Any error or rejection leaves it false.
        fromServices { charPref.setAgentValidated(false) }

        val token = fromServices<String> { charPref.getMsisdn() }

        // strip a leading 0, or the three-digit country code, from numbers longer than the minimum
        var msisdnAgent: String = ""
        // Worked example: "0712345678" (10 characters, leading 0) becomes "712345678", and
        // "1234567890" (10 characters, no leading 0) becomes "4567890". A number of nine
        // characters or fewer is sent unchanged. An empty number leaves msisdnAgent as "", which
        // is still sent.
        if (token.length > 0){
            val firstLetter = token.substring(0, 1)
            if (token.length > MIN_VALID_MSISDN_LEN && firstLetter.equals("0"))
            {
                msisdnAgent=   token.substring(1, token.length)
            }
            else if (token.length > MIN_VALID_MSISDN_LEN)
            {
                msisdnAgent=   token.substring(3, token.length)
            }else
            {
                msisdnAgent= token.toString()
            }
        }

        val params= OLDAgentValidateRequestParameters(
            msisdnAgent,
            "1",
            "4")
        // Results are moved to the main thread because both handlers change views and may start an
        // activity.
        var obs= (fromServices<SaveDeviceInfoInterator> { saveDeviceInfoInterator }).OLDAgentValidation(params)
            .observeOn(AndroidSchedulers
                .mainThread())

        obs.subscribe(Consumer { s -> handleOLDAgentResponse(s) },
            Consumer { error -> handleOLDAgentError(error) })

    }

    // Level 3 or 2 with status 1 opens MainActivity. Everything else, including a null response,
    // shows the not-authorized dialog.
    private fun handleOLDAgentResponse(offersResponse: ResponseStatusAgentOLDAPI?) {
        // The loader is hidden before any branch, so it goes away on every response outcome,
        // including null.
        val loading_proj = findViewById<View>(R.id.loading_onboard_loader)
        loading_proj.visibility = View.GONE

        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        val appmajorversion = retrievePureNumericVersion(
            Tag(Layer.INTERACTOR, this),
            "1.5.96") ?: ""
        fromServices { charPref.isAgentValidated() }
        if (offersResponse != null) {

            // The status code is compared case-insensitively. Any other code shows the
            // not-authorized dialog with the app version and the received code appended.
            if (offersResponse.statusCode.equals("SC0000", true)) {
                // Only the first respData entry is read. respData must be non-null and non-empty
                // here, or this line throws.
                if (offersResponse.respData!!.get(0).getLEVEL().equals("3", true) &&
                    offersResponse.respData!!.get(0).status == 1
                ) {
                    Log.e("Valid Agent", "True")

                    fromServices { charPref.getMsisdn() }
                    fromServices { charPref.getUserServiceID() }
                    fromServices { saveDeviceInfoInterator.SDMapppingES_Api1(offersResponse) }
                    fromServices { charPref.setAgentValidated(true) }
                    fromServices { charPref.setSelAgentTransferData(null) }
                    fromServices { saveDeviceInfoInterator.getDeviceInfo(charPref.getMsisdn()) }
                    fromServices {
                        saveDeviceInfoInterator.getSDMappping(
                            charPref.getMsisdn(),
                            charPref.getUserServiceID()
                        )
                    }

                    if (offersResponse.respData!!.get(0).regionName != null) {
                        fromServices {
                            charPref.setRegionName(offersResponse.respData!!.get(0).regionName)
                        }
                    } else {
                        fromServices { saveDeviceInfoInterator }
                    }

                    if (fromServices { charPref.getLoginType() == "1" }) {
                        fromServices { saveDeviceInfoInterator }
                    } else {
                        fromServices { saveDeviceInfoInterator }
                    }
                    val mIntent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                    startActivity(mIntent)
                    // finish() runs right after startActivity, so Back from MainActivity does not
                    // return here. The return skips the dialog branches below.
                    finish()

                    return
                } else if (offersResponse.respData!!.get(0).getLEVEL().equals(
                        "2",
                        true
                    ) && offersResponse.respData!!.get(0).status == 1
                ) {
                    Log.e("Valid Agent", "True")

                    fromServices { charPref.setAgentValidated(true) }
                    fromServices { charPref.setSelAgentTransferData(null) }
                    fromServices { saveDeviceInfoInterator.SDMapppingES_Api1(offersResponse) }
                    fromServices { saveDeviceInfoInterator.getDeviceInfo(charPref.getMsisdn()) }
                    fromServices {
                        saveDeviceInfoInterator.getSDMappping(
                            charPref.getMsisdn(),
                            charPref.getUserServiceID()
                        )
                    }
                    fromServices { charPref.getMsisdn() }
                    fromServices { charPref.getUserServiceID() }

                    if (fromServices { charPref.getLoginType() == "1" }) {
                        fromServices { saveDeviceInfoInterator }
                    } else {
                        fromServices { saveDeviceInfoInterator }
                    }

                    if (offersResponse.respData!!.get(0).regionName!=null)
                    {
                        fromServices {
                            charPref.setRegionName(offersResponse.respData!!.get(0).regionName)
                        }
                    }
                    else
                    {
                        fromServices { saveDeviceInfoInterator }
                    }

                    val mIntent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                    startActivity(mIntent)
                    finish()
                    return

                } else if (offersResponse.respData!!.get(0).getLEVEL().equals(
                        "0",
                        true
                    )
                ) {
                    var alertMsg: String? = null
                    Log.e("InValid Agent", "--0")
                    // The dialog is shown only while the activity is not finishing, so an Activity
                    // already being torn down never tries to show one.
                    if (!isFinishing) {
                        alertMsg = getString(R.string.agent_not_authorized)
                        ShowErroDialog(alertMsg, "Agent")
                    }
                } else {
                    Log.e("InValid Agent", "--else")
                    var alertMsg: String? = null

                    if (!isFinishing) {
                        alertMsg = getString(R.string.agent_not_authorized)
                        ShowErroDialog(alertMsg, "Agent")
                    }
                }


            } else {
                var alertMsg: String? = null
                Log.e("InValid Agent", "--No Response")
                if (!isFinishing) {

                    alertMsg = getString(R.string.agent_not_authorized) + " [AV: ${appmajorversion} MC: ${offersResponse.statusCode}]"
                    ShowErroDialog(alertMsg,"Agent")
                }

            }

        } else {
            var alertMsg: String? = null

            if (!isFinishing) {

                alertMsg = getString(R.string.agent_not_authorized)
                ShowErroDialog(alertMsg,"Agent")
            }
        }
    }

    // Non-HTTP errors show the throwable's message, or a fallback text if it has none, tagged "MC:
    // En".
    private fun handleOLDAgentError(t: Throwable) {
        val appmajorversion = retrievePureNumericVersion(
            Tag(Layer.INTERACTOR, this),
            "1.5.96") ?: ""
        var alertMsg: String?=null
        val loading_proj = findViewById<View>(R.id.loading_onboard_loader)
        loading_proj.visibility = View.GONE

        fromServices { charPref.getUserServiceID() }
        // An HttpException is only logged and shows no dialog. The loader is still hidden above,
        // so the screen is left idle.
        when (t) {
            is HttpException -> {
                try {

                    Log.e("Error", "HTTP Exception")

                }catch (e: IOException) { e.printStackTrace();}
            }
            else ->
                if(t.message!=null)
                {
                    if (!isFinishing) {
                        alertMsg = t.message +" [AV: ${appmajorversion} MC: En]"
                        ShowErroDialog(alertMsg,"Agent")
                    }
                } else {
                    if (!isFinishing) {
                        // The !! requires errorMessageByCode to return a message for ENGRAFI.
                        // Otherwise this throws while building the dialog text.
                        alertMsg = errorMessageByCode(this@OnboardingActivity, ErrorStatus.ENGRAFI.code)!! +" [AV: ${appmajorversion} MC: En]"
                        ShowErroDialog(alertMsg,"Agent")
                    }
                }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun deleteFP() {
        try {
            File("sdcard/RegFP_test_f1.iso-fmc-cs").delete()
        } catch (e: Exception) {
        }

    }

    private fun appVersionCheck() {
    }

    private fun showAlert() {
    }

    private fun updateBuyBundle() {
    }
}
