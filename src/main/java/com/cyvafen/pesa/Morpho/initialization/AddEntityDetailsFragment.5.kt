package com.cyvafen.pesa.Morpho.initialization

import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.widget.ScrollView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    private var entityDetails: EntityDetails? = null
    lateinit var entityDetailsObject: EntityDetailsParameters
    private var screenId = SCREEN.VERIFY_OWNER.number
    private var appversion: String = ""

    enum class SCREEN(val number: Int) {
        VERIFY_OWNER(0), BUSINESS_DETAILS(1), ATTACHMENTS(2), NOTIFICATION_DETAILS(3),
        ASSOCIATE_QR(4), MERCHANT_QR(5), REVERIFY_OWNER_FP(6), ADD_TILL(7)
    }

    private fun handleEntityResult(responseStatus: ResponseCreateEntityDetails) {
        Log.d("TAG ", "responseStatus> $responseStatus")
        hideOnlyLoader()
        // A null status code fails this match and reaches the else branch, where the !! throws.
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            navigateToScreen(SCREEN.MERCHANT_QR.number)
        } else {
            // Both the message template and the status code must be non-null here.
            ShowErroDialog(responseStatus.messageTemplate!!, appversion, responseStatus.statusCode!!)
        }
    }

    private fun handleEntityError(t: Throwable) {
        // A failed create re-reads the entity list first, so the handlers below can deactivate the
        // account if it never got created.
        getEntityDetails()
        Log.d("TAG ", "handleEntityError> $t")
        if (t.message != null) {
            ShowErroDialog(t.message.toString(), appversion, "EN")
        } else {
            val message = getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(message, appversion, "EN")
        }
    }

    private fun getEntityDetails() {
        // Needs entityDetailsObject set and an account number present, or this throws before any
        // request is sent.
        fromServices { showLoader() }
        val entityAccountNumberBody =
            GetEntityDetailsParameters("Get_Entity_Details",
                entityDetailsObject.entityDetails!!.entityAccountNumber!!
            )

        fromServices { fingerPrintInterator }
            .getEntityDetails(entityAccountNumberBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleGetEntityResult, this::handleGetEntityError)
    }

    private fun handleGetEntityResult(responseStatus: ResponseGETEntityDetails) {
        // A null status code fails every comparison below and only hides the loader.
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            // Deactivate the entity when the merchant's entity list does not contain it
            var deactiveCall = true
            // Any null along this chain throws.
            for (merchantEntityList in responseStatus.merchantData!!.respData!!.merchantEntityList!!){
                if(merchantEntityList.entityAccountNumber!! == entityDetailsObject.entityDetails!!.entityAccountNumber!!){
                    deactiveCall = false
                    break
                }
            }
            // When the account is found in the list the update call is skipped.
            if(deactiveCall)
                callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
        }else if (responseStatus.statusCode.equals("FL0002", ignoreCase = true)) {
            callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
        }
        else {
            hideOnlyLoader()
        }
    }

    private fun handleGetEntityError(t: Throwable) {
        hideOnlyLoader()
    }

    /**
     * The parameter shadows the property of the same name; this call reads only the passed object.
     */
    internal fun callUpdateEntityDetails(status: String, entityDetailsObject: EntityDetailsParameters) {

        fromServices { showLoader() }
        val updateQRParameters =
            UpdateQREANParameters(
                "No connectivity to engrafi.",
                status,
                entityDetailsObject.entityDetails!!.entityAccountNumber
            )

        fromServices { addModifyEmailInterator }
            .UpdateQRwithEAN(updateQRParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleUpdateResponse, this::handleUpdateError)
    }

    private fun handleUpdateResponse(responseStatus: UpdateQREANResponse) {
        // The loader is hidden only for an "Ok" status, compared without case.
        if (responseStatus.status.equals("Ok", ignoreCase = true)) {
            hideOnlyLoader()
        }
    }

    private fun handleUpdateError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
        } else if (t.message != null) {
            // requireContext throws once the fragment is detached, so the logout runs only while a
            // context exists.
            if (context != null) {
                // An expired session ends the device session
                if (t.message.toString().contains("session", true))
                    fromServices { sessionManager.logoutDeviceSessionExpired(requireContext()) }
            }
        } else {
            hideOnlyLoader()
        }
    }

        /**
         * Returns the section number for the chosen screen: VERIFY_OWNER through MERCHANT_QR give
         * 1 to 6, REVERIFY_OWNER_FP and ADD_TILL give 8, any other id gives 0. For example,
         * SCREEN.ATTACHMENTS.number (2) returns 3. Needs the fragment view to exist, since
         * requireView throws otherwise.
         */
        private fun navigateToScreen(fromScreenId: Int): Int {
            screenId = fromScreenId
            // Every section is hidden first, so at most one stays visible afterwards.
            requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.businessDetails).visibility = View.GONE
            requireView().findViewById<View>(R.id.businessAttachments).visibility = View.GONE
            requireView().findViewById<View>(R.id.notificatioDetails).visibility = View.GONE
            requireView().findViewById<View>(R.id.associateQR).visibility = View.GONE
            requireView().findViewById<View>(R.id.merchantQRDetails).visibility = View.GONE
            requireView().findViewById<View>(R.id.reVerifyOWnerFP).visibility = View.GONE
            requireView().findViewById<View>(R.id.tillDetails).visibility = View.GONE
            var title: Int = R.string.verify_owner
            // The re-verify and till screens keep this value
            var sectionId: Int = 8
            if (fromScreenId == SCREEN.VERIFY_OWNER.number) {
                sectionId = 1
                title =   R.string.verify_owner
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility =
                    View.VISIBLE
                ownerDetails() }
            else if (fromScreenId == SCREEN.BUSINESS_DETAILS.number) {
                sectionId = 2
                title = R.string.business_details
                requireView().findViewById<View>(R.id.businessDetails).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                merchantBusinessDetails() }
            else if (fromScreenId == SCREEN.ATTACHMENTS.number) {
                sectionId = 3
                title = R.string.attachments
                requireView().findViewById<View>(R.id.businessAttachments).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                attachmentsDetails() }
            else if (fromScreenId == SCREEN.NOTIFICATION_DETAILS.number) {
                sectionId = 4
                title = R.string.notification_details
                requireView().findViewById<View>(R.id.notificatioDetails).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                notificationDetails() }
            else if (fromScreenId == SCREEN.ASSOCIATE_QR.number) {
                sectionId = 5
                title = R.string.associate_qr_code
                requireView().findViewById<View>(R.id.associateQR).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                associateQRDetails() }
            else if (fromScreenId == SCREEN.MERCHANT_QR.number) {
                // The entity title is used when any one of these flags is set. The later flags are
                // not read once an earlier one is true.
                title =   if (fromServices { termConditions }
                    || fromServices { addEntityBusiness }
                    || fromServices { editBusinessDetails }
                    || fromServices { viewEditIndividual }
                    || fromServices { toAddTill }
                ) {
                    R.string.entity_qr_details
                } else {
                    R.string.merchant_qr_details
                }
                requireView().findViewById<View>(R.id.merchantQRDetails).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                merchantQR()
                sectionId = 6  }
            else if (fromScreenId == SCREEN.REVERIFY_OWNER_FP.number) {
                title = R.string.verify_owner
                requireView().findViewById<View>(R.id.reVerifyOWnerFP).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                verifyOwnerFP()  }
            else if (fromScreenId == SCREEN.ADD_TILL.number) {
                title = R.string.add_till_details
                requireView().findViewById<View>(R.id.tillDetails).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                tillDetails()  }
            else {
                // An unknown id leaves every section hidden, with the verify owner title.
                sectionId = 0 }
            // Only the merchant QR section passes false for the toolbar's second argument.
            if (sectionId == 6) {
                inMainActivity { setToolbarTitle(title, false) }
            } else
                inMainActivity { setToolbarTitle(title, true) }
            return sectionId
        }

}
