package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.fromServices
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Locale

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {

    private lateinit var entityDetailsUpdateObject: EntityDetailsUpdateParameters
    private var SelectedFinger:String = "R1"
    private var entityDocumentDetails: EntityDocumentDetails?=null
    /**
     * Must be assigned before disableFingersNotAvailable runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var availableFP: List<String>
    /**
     * Starts at 0 and becomes 1 only after a successful update.
     */
    private var submitted = 0
    private var appversion = ""

    // Greys out and disables every finger image that is not in availableFP
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")){
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable =false
            // Alpha runs 0 to 255, so 100 dims the image to about 40% without hiding it.
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha =100
        }
        if (!availableFP.contains("R2")){
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha =100
        }
        if (!availableFP.contains("R3")){
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha =100
        }
        if (!availableFP.contains("R4")){
            // From R4 through L5, a missing finger also becomes SelectedFinger. The checks run in
            // this order, so the last missing one wins: with L2 and L5 missing, SelectedFinger
            // ends as L5. A missing R1, R2 or R3 leaves it unchanged.
            SelectedFinger  = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha =100
        }
        if (!availableFP.contains("R5")){
            SelectedFinger  = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha =100
        }
        if (!availableFP.contains("L1")){
            SelectedFinger  = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha =100
        }
        if (!availableFP.contains("L2")){
            SelectedFinger  = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha =100
        }
        if (!availableFP.contains("L3")){
            SelectedFinger  = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha =100
        }
        if (!availableFP.contains("L4")){
            SelectedFinger  = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha =100
        }
        if (!availableFP.contains("L5")){
            SelectedFinger  = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha =100
        }
    }

    private fun convertDate(dateString: String, fromPattern: String = "MMM dd, yyyy HH:mm:ss", toPattern: String = "dd/MM/yyyy"): String {
        return try {
            // Locale.ENGLISH lets English month names parse whatever the device locale is.
            val date = SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(dateString)
            SimpleDateFormat(toPattern, Locale.ENGLISH).format(date)
        } catch (e: Exception) {
            // TAG must be assigned before this line runs, since it is a lateinit in the companion
            // object.
            Log.e(TAG, " Exception : ${e.message}")
            ""
        }
    }

    private fun callUpdateEntityDetails() {
        showOnlyLoder()
        fromServices { it.fingerPrintInterator }
        Log.d("TAG ","entityOfficerDetails> ${entityDetailsUpdateObject.entityOfficerDetails}")
        Log.d("TAG ","entityDetails> ${entityDetailsUpdateObject.entityDetails}")
        // The !! throws if entityDocumentDetails is null, which happens before the request is
        // sent.
        Log.d("TAG ","entityDocumentDetails AssociateQR> ${entityDetailsUpdateObject.entityDocumentDetails!!.size}")
        val entityDetailsResponse: Observable<ResponseCreateEntityDetails> = fromServices { it.fingerPrintInterator }
            .updateEntityDetails(entityDetailsUpdateObject).observeOn(AndroidSchedulers.mainThread())
        entityDetailsResponse.subscribe(
            ::handleEntityResult,
            ::handleEntityError
        )
    }

    private fun handleEntityResult(responseStatus: ResponseCreateEntityDetails) {
        Log.d("TAG ","responseStatus> $responseStatus")
        hideOnlyLoader()
        // Only status SC0000, in any letter case, counts as success and sets submitted to 1.
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            submitted = 1
            ShowErroDialog(getString(R.string.request_submitted_successfully),appversion,"EN")
        }else{
            // On failure the server's statusCode is passed where success passes "EN". Both !!
            // throw if the field is null.
            ShowErroDialog(responseStatus.messageTemplate!!,appversion,responseStatus.statusCode!!)
        }

    }

    private fun handleEntityError(t: Throwable) {
        hideOnlyLoader()
        Log.d("TAG ","handleEntityError> ${t.toString()}")
        if(t.message != null){
            ShowErroDialog(t.message.toString(),appversion,"EN")
        }else{
            // Used when the throwable has no message.
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again),appversion,"EN")
        }
    }

    companion object {
        private lateinit var TAG: String
    }
}
