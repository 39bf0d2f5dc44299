package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.CountDownTimer
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.UpdateEntityDetails
import com.cyvafen.pesa.domain.api.responses.EntityResponseData
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {

    /**
     * The accessors only pass the value through, so this behaves like a plain nullable property
     * that is null until assigned.
     */
    var Temppresenter: EnrollContract.Presenter? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * PlanPresenter is built on the first read of this property, not when the fragment is
     * constructed, and that same instance is reused afterwards.
     */
    val tiledPresenter by lazy { PlanPresenter() }

    var mTempPbPresenter: EnrollContract.Presenter? = null
        get() = field
        set(value) {
            field = value
        }

    var verifyStarted = 0

    var isFirstRequestFLess = false
    private var companyList = ArrayList<String>()
    private var representativeList = ArrayList<String>()

    var pbKillSwitch = false
    var retryCountNIDA011 = 0

    var isNIDAVerified = false
    var verifyFPCountTimer: CountDownTimer? = null
    /**
     * This starts empty and is read-only through its type, so new data replaces the list rather
     * than being added to it.
     */
    var respData = listOf<EntityResponseData>()
    private var morphoDevice: MorphoDevice? = null
    private var scanInitiated = 0
    private var screenId = 0
    var isRequestSubmittedFLess = false
    private var roleList: List<String> = ArrayList()
    lateinit var availableFP: List<String>
    var SelectedFinger = "R1"
    var fpDeviceType = "8797"
    var CaptureImage = ""
    var fLessReqCode = ""
    var isDefectFP = false
    /**
     * Reading any lateinit field in this class before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var entityDetails: UpdateEntityDetails

    private lateinit var entityDetailsUpdateObject: EntityDetailsUpdateParameters

    // Entity Documents variables //
    private lateinit var entityDocumentDetails: EntityDocumentDetails

    /**
     * Unlike the other document fields, this one may stay null, so readers must handle its
     * absence.
     */
    private var entityDocumentUrls: EntityDocumentUrls? = null

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    var mantraKillSwitch = false

    var officerList = ArrayList<EntityVerifyingOfficer>()
    var documentList = ArrayList<EntityDocumentDetails>()
    var documentUrlListBL = ArrayList<EntityDocumentUrls>()
    var documentUrlListTIN = ArrayList<EntityDocumentUrls>()
    var documentUrlListMACHINGA = ArrayList<EntityDocumentUrls>()
    var documentUrlListCERTINCORPORATION = ArrayList<EntityDocumentUrls>()
    var documentUrlListCERTREGISTRATION = ArrayList<EntityDocumentUrls>()
    var documentUrlListLETTERAUTHHORIZATION = ArrayList<EntityDocumentUrls>()
    var documentUrlListVAT = ArrayList<EntityDocumentUrls>()

    var documentCountBL = 1
    var documentCountTIN = 1
    var documentCountMACHINGA = 1
    var documentCountCERTINCORPORATION = 1
    var documentCountCERTREGISTRATION = 1
    var documentCountLETTERAUTHHORIZATION = 1
    var documentCountVAT = 1

    var merchantLicenseImage: Bitmap? = null
    var tinCertificateImage: Bitmap? = null
    var machingaLicenseImage: Bitmap? = null
    var certIncorporationImage: Bitmap? = null
    var certRegistrationImage: Bitmap? = null
    var letterAuthorizationImage: Bitmap? = null
    var vatCertificateImage: Bitmap? = null

    private var merchantLicenseBase64 = ""
    private var tinCertificateBase64 = ""
    private var machingaLicenseBase64 = ""
    private var certIncorporationBase64 = ""
    private var certRegistrationBase64 = ""
    private var letterAuthorizationBase64 = ""
    private var vatCertificateBase64 = ""

    private var submitted = 0

    var appversion = ""

    companion object {
        private val TAG = "NewEntityUpdateFragment"

        const val selectCompany = "Select Company"

        /**
         * There is one code per document kind, matching the seven image and Base64 fields. Keep
         * the values distinct.
         */
        const val merchantLicenseCode = 501
        const val tinCertificateCode = 502
        const val machingaLicenseCode = 503
        const val certIncorporationCode = 504
        const val certRegistrationCode = 505
        const val letterAuthorizationCode = 506
        const val vatCertificateCode = 507

        /**
         * MM is the month and yyyy is the calendar year, so 05/03/2030 reads as 5 March 2030.
         * Lowercase mm would parse minutes instead.
         */
        const val datePattern = "dd/MM/yyyy"
        const val maxProofExpiryYear = 2037
    }

}
