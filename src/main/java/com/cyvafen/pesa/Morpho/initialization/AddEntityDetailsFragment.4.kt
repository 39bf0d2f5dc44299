package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Locale
import retrofit2.HttpException

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    private lateinit var entityDetails: EntityDetails
    private lateinit var entityAddressDetails: EntityAddressDetails
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    private var officerList: ArrayList<EntityVerifyingOfficer> = arrayListOf()
    private var addressList: ArrayList<EntityAddressDetails> = arrayListOf()
    private var contactList: ArrayList<EntityContactDetails> = arrayListOf()
    private var documentList: ArrayList<EntityDocumentDetails> = arrayListOf()
    internal lateinit var entityDetailsObject: EntityDetailsParameters
    private lateinit var qrType: String
    private lateinit var appversion: String

    /**
     * Links the QR number to an account first; on success the entity record is created.
     */
    internal fun callGetEntityDetails() {
        entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, contactList, documentList)
        Log.d("TAG ", "entityDetailsObject App Server> $entityDetailsObject")
        fromServices(this, callGetEntityDetails1())
        val agentMSISDN = fromServices(this, agentMSISDN1()) as String
        val sAgentMSISDN =  getTrimmedMSISDN(agentMSISDN)
        // Needs the fragment's view to exist; after the view is destroyed this throws.
        val entityMerchantNumber = view!!.findViewById<EditText>(R.id.merchantQRNumber)
        val sMerchantQRNumber = entityMerchantNumber.text.toString()
        val sSessionToken  = fromServices(this, sessionToken1()) as String

        // The first flag that returns true picks the type, so the order of the checks matters; if
        // none is true the type is an empty string.
        val merChantType: String = if (fromServices<Boolean>(this, callGetEntityDetails2()) as Boolean) {
            "INDIVIDUAL"
        }
        else if (fromServices<Boolean>(this, callGetEntityDetails3()) as Boolean) {
            "MACHINGA"
        }
        else if (fromServices<Boolean>(this, callGetEntityDetails4()) as Boolean) {
            "CORPORATE"
        }
        else if (fromServices<Boolean>(this, callGetEntityDetails5()) as Boolean) {
            "INSTITUTION"
        }
        else if (fromServices<Boolean>(this, callGetEntityDetails6()) as Boolean) {
            "DIPLOMATIC_INSTITUTION"
        }
        else if (fromServices<Boolean>(this, callGetEntityDetails7()) as Boolean) {
            "SUPER_AGENT"
        }else if (fromServices<Boolean>(this, callGetEntityDetails8()) as Boolean) {
            "WAKALA"
        }else {
            ""
        }

        // entityCategory and entityType must be non-null; both are upper-cased with the default
        // locale.
        val linkObj = LinkQREANParameters(sSessionToken,qrType,sMerchantQRNumber,
                entityDetails.entityCategory!!.uppercase(Locale.getDefault()),
                entityDetails.entityType!!.uppercase(Locale.getDefault()),
                entityDetails.entityName, entityDetails.tradedAs,
                entityVerifyingOfficer.officerMobileNumber,
                "1",fromServices(this, reqParms1()) as String,
                entityAddressDetails.region,
                entityAddressDetails.district, entityAddressDetails.ward,
                entityAddressDetails.streetNoPlotNo,
                entityAddressDetails.tzaPostalCode,
                "TZ","4",
                sAgentMSISDN, entityDetails.remoteIp,
                entityDetails.latitude,entityDetails.longitude,"1.5.96",merChantType)

        (fromServices(this, response1()) as AddModifyEmailInterator).LinkQRwithEAN(linkObj).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleLinkResponse, ::handleLinkError)

    }

    private fun handleLinkResponse(responseStatus: LinkQREANResponse) {
        // The status is matched ignoring case; any other status takes no action here.
        if(responseStatus.status.equals("Ok",true)) {
            // A response with status "Ok" must carry entityMsisdn, or this throws.
            var eMSISDN =  responseStatus.entityMsisdn!!
            // Keep only the local part of the number
            if(eMSISDN.length == 12){
                // A 12-character number keeps its last 9 characters, e.g. "123456789012" becomes
                // "456789012"; any other length keeps its last 8, and a value shorter than that is
                // kept whole.
                eMSISDN = eMSISDN.takeLast(9)
            }else {
                eMSISDN = eMSISDN.takeLast(8)
            }
            entityDetails.entityMsisdn = eMSISDN
            entityDetails.entityStatus = "Active"
            entityDetails.verificationStatus = "Submitted"
            entityDetails.verificationStatusDescription = ""
            entityDetails.entityAccountNumber = responseStatus.EAN
            entityDetails.QRCode =  responseStatus.QRCode
            entityDetails.QRId = responseStatus.QRId
            // Rebuilt after the fields above are set so the create request is made from the
            // updated entityDetails.
            entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, contactList, documentList)
            Log.d("TAG ", "entityDetailsObject to Engrafi> ${entityDetailsObject.toString()}")
            // The entity is only created after linking succeeds, so the create request carries the
            // EAN and QR values from the link response.
            callCreateEntityDetails()

        }
    }

    private fun handleLinkError(t: Throwable) {
        // HTTP errors only hide the loader and log; no dialog is shown.
        if (t is HttpException) {
            hideOnlyLoader()
            try {
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }else if(t.message != null){
            // Errors that arrive after the fragment is detached show nothing.
            if(context != null) {
                // A message containing "session" in any case goes to handleLinkError1 instead of
                // an error dialog, and the loader is left as is.
                if(t.message.toString().contains("session",true)){
                    fromServices(this, handleLinkError1(this))
                }else {
                    hideOnlyLoader()
                    ShowErroDialog(t.message.toString(), appversion, "APP")
                }
            }
        }else{
            hideOnlyLoader()
            if(context != null) {
                ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.SERVER.code)!!, appversion, "APP")
            }
        }
    }

    /**
     * Results are observed on the main thread so the handlers can update the UI.
     */
    private fun callCreateEntityDetails() {
            fromServices(this, callCreateEntityDetails1())

            Log.d("TAG ", "entityOfficerDetails> ${entityDetailsObject.entityOfficerDetails}")
            Log.d("TAG ", "entityAddressDetails> ${entityDetailsObject.entityAddressDetails}")
            Log.d("TAG ", "entityContactDetails> ${entityDetailsObject.entityContactDetails}")
            Log.d("TAG ", "entityDetails> ${entityDetailsObject.entityDetails}")

            (fromServices(this, entityDetailsResponse1()) as FingerPrintInterator).createEntityDetails(entityDetailsObject).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleEntityResult, ::handleEntityError)
    }

}
