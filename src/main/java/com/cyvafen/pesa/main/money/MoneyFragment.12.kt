package com.cyvafen.pesa.main.money

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.toDate
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.TiledFragment
import java.io.IOException
import java.util.Date
import retrofit2.HttpException

class MoneyFragment : TiledFragment(), EnrollContract.View {

    /**
     * Read once when the fragment is created and passed to every error dialog.
     */
    private var appversion: String = AppVersion().version
    lateinit var availableFP : List<String>
    private lateinit var SelectedFinger :String
    private fun handleAgentLabelResponse(offersResponse: ResponseStatusAgentLabel) {
        // Runs only while the fragment is attached and the loading view exists; otherwise the
        // response is dropped and nothing is saved.
        if (context != null && view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
            val rl = view!!.findViewById<RelativeLayout>(R.id.loadingview)
            rl.visibility = View.GONE

            Log.e("Response", "ResponseSMS$offersResponse")

            val Lauachapp = "1.5.96"

            retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), Lauachapp)

            // These update settings are reset to zero or empty on every response that reaches this
            // point, before reponse is checked for null.
            fromServices {
                preferences.saveAnroidUpdateDateOffset(0)
                preferences.saveAnroidUpdateTypeOffset("0")
                preferences.saveAndroidUpdateText("")
            }
            if (offersResponse.reponse != null) {
                // Labels must be saved before updateUIDynamicData runs, because that method reads
                // them back from preferences rather than from this response.
                fromServices { preferences.saveAgentScreenLabels(offersResponse) }
                updateUIDynamicData()
                fromServices { preferences.saveAgentScreenLabelOfssets(offersResponse) }
                // If a labels date is already stored, the next date is now plus the saved offset
                // in minutes; otherwise the fixed past date below is stored instead.
                if(fromServices { preferences.getAgentScreenLabelsDate() } != null) {
                    fromServices {
                        preferences.saveAgentScreenLabelsDate(
                            addMinutesToDate(
                                this@MoneyFragment.fromServices { preferences.getAgentScreenLabelOfssets() },
                                Date()
                            )
                        )
                    }
                }else{
                    fromServices { preferences.saveAgentScreenLabelsDate("1969-07-16T01:00:00".toDate()!!) }
                }
            } else {
                // The dialog is skipped once the activity is finishing; the if expression yields
                // Unit either way.
                return if (!activity.isFinishing) {
                    val error = errorMessageByCode(
                        context,
                        ErrorStatus.SERVER.code
                    )!!
                    ShowErroDialog(error, appversion, "App")
                } else {
                    // Nothing to do
                }
            }
        }
    }

    private fun handleAgentLabelError(t: Throwable) {
        if (context != null && view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
            val rl = view!!.findViewById<RelativeLayout>(R.id.loadingview)
            rl.visibility = View.GONE
            fromServices { preferences.getDynamicLabelstatusResult() }

            // An HttpException only logs and shows no dialog. Any other error shows the same
            // server error dialog, whether or not it has a message.
            if (t is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if(t.message!=null){
                return if (!activity.isFinishing) {
                    val error = errorMessageByCode(
                        context,
                        ErrorStatus.SERVER.code
                    )!!
                    ShowErroDialog(error, appversion, "App")
                } else {
                    // Nothing to do
                }
            }else {
                return if (!activity.isFinishing) {
                    val error = errorMessageByCode(
                        context,
                        ErrorStatus.SERVER.code
                    )!!
                    ShowErroDialog(error, appversion, "App")
                } else {
                    // Nothing to do
                }
            }
        }
    }

    /**
     * Picks the main menu screen by state: when an update is shown, a forced one uses
     * AGENTAPPTLMAINMENU and an optional one uses AGENTAPPFLMAINMENU; with no update, a logged-in
     * agent gets AGENTAPPTLMAINMENU and any other agent AGENTAPPFLMAINMENU. VERIFYNIDASCAN is
     * applied only when an update is shown.
     */
    private fun updateUIDynamicData(){
        if(fromServices { preferences.getVerifyUpdateShow() }){
            if(fromServices { preferences.getVerifyForceUpdate() }){
                // agentScreenLabels is asserted non-null, so this throws if the saved labels hold
                // no list.
                fromServices { preferences.getAgentScreenLabels() }.agentScreenLabels!!.forEach {

                    if(it.screenName!!.equals("VERIFYNIDASCAN")){
                        it.screenTitle

                        // The counter only limits the caption to the first field label; later
                        // labels are ignored.
                        var count =0
                        if(it.fieldLabels != null){
                            it.fieldLabels!!.forEach {fl->
                                if(count == 0){
                                    view!!.findViewById<TextView>(R.id.nida_input_caption).text = fl
                                }
                                count++
                            }
                        }
                        if(it.screenDescription != null){
                            // The layout is cleared before adding, so repeated calls don't stack
                            // descriptions. If several entries share this screen name, the last
                            // one wins.
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_nida).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,0)
                            }
                        }
                    }

                    if(it.screenName!!.equals("AGENTAPPTLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            }else{
                fromServices { preferences.getAgentScreenLabels() }.agentScreenLabels!!.forEach {

                    if(it.screenName!!.equals("VERIFYNIDASCAN")){
                        var count1 =0
                        if(it.fieldLabels != null){
                            it.fieldLabels!!.forEach {fl->
                                if(count1 == 0){
                                    view!!.findViewById<TextView>(R.id.nida_input_caption).text = fl
                                }
                                count1++
                            }
                        }
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_nida).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,0)
                            }
                        }
                    }

                    if(it.screenName!!.equals("AGENTAPPFLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            }
        }else{
            if(fromServices { preferences.getAgentIsLoggedInStatus() }) {
                fromServices { preferences.getAgentScreenLabels() }.agentScreenLabels!!.forEach {
                    if(it.screenName!!.equals("AGENTAPPTLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            } else {
                fromServices { preferences.getAgentScreenLabels() }.agentScreenLabels!!.forEach {
                    if(it.screenName!!.equals("AGENTAPPFLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Dims each finger the enrolled list lacks: fp1 to fp5 map to R1 to R5, and fp6 to fp10 map to
     * L1 to L5. availableFP must be assigned first, or the lateinit read throws.
     */
    private fun disableFingersNotAvailable(dialogv: View){
        if(!availableFP.contains("R1")){
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            // Alpha uses the 0 to 255 scale, so 100 leaves the image at about 40% opacity
            // alongside the disabled click.
            dialogv.findViewById<ImageView>(R.id.fp1).setImageAlpha(100)
        }

        if(!availableFP.contains("R2")){
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).setImageAlpha(100)


        }

        if(!availableFP.contains("R3")){
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).setImageAlpha(100)

        }

        if(!availableFP.contains("R4")){
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).setImageAlpha(100)

        }

        if(!availableFP.contains("R5")){
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).setImageAlpha(100)

        }

        if(!availableFP.contains("L1")){
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).setImageAlpha(100)

        }

        if(!availableFP.contains("L2")){
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).setImageAlpha(100)

        }

        if(!availableFP.contains("L3")){
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).setImageAlpha(100)

        }

        if(!availableFP.contains("L4")){
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).setImageAlpha(100)

        }

        if(!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).setImageAlpha(100)

        }
    }
}
