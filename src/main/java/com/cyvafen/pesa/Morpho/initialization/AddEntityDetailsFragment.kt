package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.CountDownTimer
import android.view.View
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import java.util.ArrayList

/**
 * Fragment that collects entity details and pairs each document kind with its own Base64 string,
 * Bitmap, URL list and count, while also acting as the enroll View and its own click listener.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View,
    View.OnClickListener{
    private var retryCountNIDA011: Int = 0
    private val PERMISSION_REQUEST_CODE = 1
    private var Temppresenter: EnrollContract.Presenter? = null
    private var mTempPbPresenter: EnrollContract.Presenter? = null
    private var scanInitiated = 0
    private var success = 0
    /**
     * Reading any lateinit property here before it is assigned throws
     * UninitializedPropertyAccessException. entityDetails is nullable instead, so it can be
     * checked for null.
     */
    private lateinit var entityDetailsObject: EntityDetailsParameters
    private var retry: Int = 0
    private var fromPostalCodeUpdate: Boolean = false
    var merchantLicenseBase64:String = ""
    var tinCertificateBase64:String = ""
    var machingaLicenseBase64:String = ""
    var certIncorporationBase64:String = ""
    var certRegistrationBase64:String = ""
    var letterAuthorizationBase64:String = ""
    var vatCertificateBase64:String = ""

    private var mantraKillSwitch: Boolean = false
    private var pbKillSwitch: Boolean = false
    lateinit var availableFP: List<String>

    private var SelectedFinger: String = "R1"
    private var CaptureImage:String = ""
    private var qrType: String = ""
    private var fLessReqCode: String = ""
    private var csisRepType: String = ""

    private var screenId: Int = 0
    private var verifyStarted: Int = 0
    private var isDefectFP: Boolean = false

    //firstRequest maintain while doing the FLess request
    private var isFirstRequestFLess: Boolean = false
    private var isRequestSubmittedFLess: Boolean = false
    private var isNIDAVerified:Boolean = false
    private var isComingForNewTill:Boolean = false

    /**
     * These five share the lateinit rule above. Assign each before the first read.
     */
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private lateinit var entityAddressDetails:EntityAddressDetails
    private lateinit var entityContactDetails: EntityContactDetails
    private lateinit var entityDocumentDetails: EntityDocumentDetails
    private lateinit var entityDocumentUrls:EntityDocumentUrls
    private var entityDetails: EntityDetails? = null

    var officerList:ArrayList<EntityVerifyingOfficer> = ArrayList()
    var addressList:ArrayList<EntityAddressDetails> = ArrayList()
    var contactList:ArrayList<EntityContactDetails> = ArrayList()
    var documentList:ArrayList<EntityDocumentDetails> = ArrayList()

    /**
     * One URL list per document kind. It matches the Base64, Bitmap, count and request-code
     * entries of the same kind.
     */
    var documentUrlListBL:ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListTIN:ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListMACHINGA:ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListCERTINCORPORATION:ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListCERTREGISTRATION:ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListLETTERAUTHHORIZATION:ArrayList<EntityDocumentUrls> = ArrayList()
    var documentUrlListVAT:ArrayList<EntityDocumentUrls> = ArrayList()

    var documentCountBL: Int = 1
    var documentCountTIN: Int = 1
    var documentCountMACHINGA: Int = 1
    var documentCountCERTINCORPORATION: Int = 1
    var documentCountCERTREGISTRATION: Int = 1
    var documentCountLETTERAUTHHORIZATION: Int = 1
    var documentCountVAT: Int = 1

    private var morphoDevice: MorphoDevice? = null
    private var verifyFPCountTimer: CountDownTimer? = null

    var merchantLicenseImage: Bitmap ? = null
    var tinCertificateImage: Bitmap ? = null
    var machingaLicenseImage: Bitmap ? = null
    var certIncorporationImage: Bitmap ? = null
    var certRegistrationImage: Bitmap ? = null
    var letterAuthorizationImage: Bitmap ? = null
    var vatCertificateImage: Bitmap ? = null

    /**
     * These lists are declared nullable, but each starts as an empty list and, being a val, is
     * never replaced.
     */
    val itemListAddressDetailsHeader: ArrayList<CharSequence?>? = ArrayList<CharSequence?>()
    val itemListContactDetailsHeader: ArrayList<CharSequence?>? = ArrayList<CharSequence?>()
    val itemListTillNumber: ArrayList<CharSequence?>? = ArrayList<CharSequence?>()
    private val itemListTillEmail: ArrayList<CharSequence?>? = ArrayList<CharSequence?>()

    private var roleList:List<String> = ArrayList()
    private var businessTypeList: List<String> = ArrayList()
    private var addressTypeList: List<String> = ArrayList()
    private var contactTypeList: List<String> = ArrayList()

    private var districtList: ArrayList<String> = ArrayList()
    private var regionList:ArrayList<String> = ArrayList()
    private var wardList:ArrayList<String> = ArrayList()

    private var fpDeviceType: String = "8797"
    private var appversion: String = ""
    private var selectedPrefLanguage: String? = "2"

    // Falls back to the generic error code when the server code has no known message
    private fun getErrorMessageFromServer(errorCode: String?): String {
        // A null errorCode throws at the !! before any lookup. The outer !! also requires
        // ErrorStatus.ENGRAFI.code to resolve to a message, or this throws too.
        return errorMessageByCode(
            requireContext(),
            if (errorMessageByCode(
                    requireContext(),
                    errorCode!!
                ) != null
            ) errorCode.toString() else ErrorStatus.ENGRAFI.code
        )!!
    }

    companion object {
        private const val TAG = "AddEntityDetailsFragment"

        /**
         * One code per document kind, running from 201 to 207. Keep them distinct from each other
         * and from PERMISSION_REQUEST_CODE (1).
         */
        const val merchantLicenseCode = 201
        const val tinCertificateCode = 202
        const val machingaLicenseCode = 203
        const val certIncorporationCode = 204
        const val certRegistrationCode = 205
        const val letterAuthorizationCode = 206
        const val vatCertificateCode = 207

        const val selectRegion = "Select Region"
        const val selectDistrict = "Select District"
        const val selectWard = "Select Ward"

        /**
         * Day first, then month, both zero-padded to two digits, then a four-digit year, separated
         * by slashes.
         */
        const val datePattern = "dd/MM/yyyy"
        const val maxProofExpiryYear = 2037
    }
}
