package com.cyvafen.pesa.main.money

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.CardView
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.TiledFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import java.util.Locale
import retrofit2.HttpException

class MoneyFragment : TiledFragment(), EnrollContract.View {
    private var appversion = ""

    private fun CreaterRetailerDetails() {
        Log.e("APP-LOG", "CreaterRetailerDetails")
        // Returns before any request is sent when the fragment has no context or its layout has no
        // loading view, so the spinner is never shown without a call behind it.
        if (context == null || view!!.findViewById<View?>(R.id.loadingview) == null) {
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
        fromServices(this, retailerDetailsInit)

        val MSISDN = fromServices(this,msisdnProvider) as String
        var customerNumber = ""
        var lanType = ""
        var languageID = ""
        // Drop a leading "0" or a 3-digit country prefix from long numbers
        if(MSISDN.length > 0){
            // With a leading "0" and more than 9 characters, one character is dropped
            // ("0123456789" gives "123456789"). Other numbers longer than 9 characters lose three
            // ("255123456789" gives "123456789"). Numbers of 9 characters or fewer are kept as
            // they are, and an empty MSISDN leaves customerNumber as "".
            val s = MSISDN.substring(0, 1)
            if(MSISDN.length > 9 &&  s.equals("0")){
                customerNumber = MSISDN.substring(1, MSISDN.length)
            }
            else if(MSISDN.length > 9){
                customerNumber = MSISDN.substring(3, MSISDN.length)
            }else{
                customerNumber = MSISDN.toString()
            }
        }
        Log.e("APP-LOG", "customerNumber>$customerNumber")
        val f = fromServices(this,nullableBooleanProvider) as Boolean
        // Level is "2" when the flag is true and "3" otherwise.
        var Level = if(f) "2" else "3"
        Log.e("APP-LOG", "Level>$Level")
        val locale = (fromServices(this,localeProvider) as Locale)
        // Only the language code "en" maps to "1"; every other language maps to "2".
        if(locale.getLanguage().equals("en")){
            languageID = "1"
        }else{
            languageID = "2"
        }
        Log.e("APP-LOG", "languageID>$languageID")

        lanType = languageID

        Log.e("APP-LOG", "CreaterRetailerDetails "+ getTrimmedMSISDN(customerNumber!!) + Level +
                (fromServices(this,retailerInfo3) as String) + (fromServices(this,retailerInfo4) as String) +
                (fromServices(this,retailerInfo5) as String) + getTrimmedMSISDN(customerNumber!!) + lanType)

        // The trimmed number is passed twice, as the first and the sixth argument.
        val param = CreateRetailerParameters(getTrimmedMSISDN(customerNumber) , Level,
                (fromServices(this,registerParams1) as String),
                (fromServices(this,registerParams2) as String),
                (fromServices(this,registerParams3) as String),
                getTrimmedMSISDN(customerNumber) , lanType)



        Log.e("Reg",param.toString())

        val createRetailer = (fromServices(this,accountResponseProvider) as SaveDeviceInfoInterator)
                .createRetailer(param)
                .observeOn(AndroidSchedulers.mainThread())
        // observeOn moves both callbacks to the main thread, so they can touch views directly.
        createRetailer!!.subscribe(Consumer { offersResponse -> handlecreateRetailer(offersResponse) },
                Consumer { throwable -> handlecreateRetailerError(throwable) })

    }

    private fun handlecreateRetailer(offersResponse: ResponseStatusCreateRetailer?) {
        Log.e("APP-LOG", "CreaterRetailerDetails-handlecreateRetailer")
        // The response can arrive after the fragment has lost its context; in that case nothing is
        // updated, not even the loading view.
        if (context == null || view!!.findViewById<View?>(R.id.loadingview) == null) {
            return
        }
        Log.e("Response","ResponseSMS"+offersResponse.toString())
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE
        fromServices(this, createRetailerHook1)
        if (offersResponse != null) {
            // "SC0000", compared without regard to case, is the only status that hides the
            // verification panels and shows the dashboard.
            if (offersResponse.statusCode.equals("SC0000", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
                view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
                fromServices(this, createRetailerHook2)
                fromServices(this, createRetailerHook3)
                fromServices(this, createRetailerHook4)
                fromMainActivity(this, createRetailerHook5)
            }else{
                // The server's messageTemplate is shown with its own status code when present;
                // otherwise the generic ENGRAFI message is shown with "En".
                if(offersResponse.messageTemplate != null){
                    // Skipping the dialog while the activity is finishing avoids showing a window
                    // on an activity that is going away.
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(offersResponse.messageTemplate!!,appversion, offersResponse.statusCode!!)
                    }
                }else{
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,appversion, "En")
                    }
                }
            }
        } else{
            if (!activity!!.isFinishing) {
                ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,appversion, "En")
            }
        }

    }

    private fun handlecreateRetailerError(t: Throwable) {
        Log.e("APP-LOG", "CreaterRetailerDetails-handlecreateRetailerError")
        if (context == null || view!!.findViewById<View?>(R.id.loadingview) == null) {
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE
        fromServices(this, createRetailerErrorHook)
        // An HTTP error is only logged here and shows no dialog.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }else if (t?.message != null) {
            if (!activity!!.isFinishing) {
                ShowErroDialog(t.message.toString(), "Agent")
            }
        }else {
            if (!activity!!.isFinishing) {
                ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,appversion, "En")
            }
        }
    }

    /**
     * Each call appends one row, a "●" bullet followed by the text. screenNum 0 adds it to the
     * NIDA description layout and 1 to the main dashboard layout; any other value adds nothing.
     * "<br/>" is removed first so a row never starts a new line inside itself.
     */
    private fun addDynamicView(str: String, screenNum : Int) {
        var str = str
        str = str.replace("<br/>", "")
        if(screenNum == 0){
            var descTv = TextView(this.context!!)
            descTv.textSize = 18f
            var type = Typeface.createFromAsset(this.context!!.assets,"fonts/cronos.ttf")
            descTv.typeface = type
            descTv.text = fromHtml(str)
            descTv.setTextColor(Color.parseColor("#082763"));
            var dash = TextView(this.context!!)
            dash.textSize = 18f

            dash.typeface = type
            dash.text = "\u25CF"
            dash.setTextColor(Color.parseColor("#082763"));
            var ll_layout = LinearLayout(this.context!!)
            ll_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_layout!!.orientation = LinearLayout.HORIZONTAL
            ll_layout!!.setBackgroundResource(R.color.zxing_transparent)
            ll_layout!!.addView(dash)
            ll_layout!!.addView(descTv)
            (view?.findViewById<LinearLayout>(R.id.dynamic_des_layout_nida) as LinearLayout).addView(ll_layout)
        }
        if(screenNum == 1){
            // Both replacements are case-sensitive and cover the two label languages.
            str = str.replace("Freelancer", "Agent Staff")
            str = str.replace("Frilansa", "mfanyakazi wa Wakala")
            var descTv = TextView(this.context!!)
            descTv.textSize = 18f
            var type = Typeface.createFromAsset(this.context!!.assets,"fonts/cronos.ttf")
            descTv.typeface = type
            descTv.text = fromHtml(str)
            descTv.setTextColor(Color.parseColor("#082763"));
            var dash = TextView(this.context!!)
            dash.textSize = 18f
            dash.typeface = type
            dash.text = "\u25CF"
            dash.setTextColor(Color.parseColor("#082763"));
            var ll_layout = LinearLayout(this.context!!)
            ll_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_layout!!.orientation = LinearLayout.HORIZONTAL
            ll_layout!!.setBackgroundResource(R.color.zxing_transparent)
            ll_layout!!.addView(dash)
            ll_layout!!.addView(descTv)
            (view?.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard) as LinearLayout).addView(ll_layout)
        }
    }

    /**
     * On API 24 and later, FROM_HTML_MODE_LEGACY keeps the parsing that the one-argument form
     * gives on older releases.
     */
    private fun fromHtml(html: String): Spanned {
        val result: Spanned
        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        return result
    }


    private fun getAgentScreenLabels() {
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
        fromServices(this, agentLabelsInit)

        var languageID = ""
        val locale = (fromServices(this,localeProvider) as Locale)
        // Same language mapping as in CreaterRetailerDetails: "en" gives "1", anything else gives
        // "2".
        if(locale.getLanguage().equals("en")){
            languageID = "1"
        }else{
            languageID = "2"
        }
        val param = AgentScreenLabelsValidateRequestParameters(
                "SESSION_ID_PLACEHOLDER",languageID)

        val getValidatePin = (fromServices(this,accountResponseProvider) as SaveDeviceInfoInterator)
                .agentScreenLabels(param)
                .observeOn(AndroidSchedulers.mainThread())
        getValidatePin!!.subscribe(Consumer { offersResponse -> handleAgentLabelResponse(offersResponse) },
                Consumer { throwable -> handleAgentLabelError(throwable) })
    }
}
