package com.cyvafen.pesa

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.api.ApiService
import com.cyvafen.pesa.api.LatencyLogger
import com.cyvafen.pesa.api.RetrofitServicePool
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.api.responses.EligibilityData
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.RegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.preferences.UserPreferences
import java.util.Locale
import org.json.JSONObject

/**
 * The app's service locator and cross-screen cache, built once by the application: the
 * preferences, the API, the image loader, the server parameters and the state screens hand
 * each other.
 */
class Services(val application: TigoApplication) {

    private val tag = Tag(Layer.UNSPECIFIED, this)

    @get:JvmName("preferences")
    val preferences: UserPreferences by lazy { UserPreferences(application) }

    /** The same as [preferences], as the registration screens ask for it. */
    fun getPreferences(): UserPreferences = preferences

    @get:JvmName("api")
    val api: TigoApi by lazy {
        lateinit var service: ApiService
        service = ApiService(
            RetrofitServicePool(application),
            LatencyLogger(application.resources),
            lazy { Tag(Layer.NETWORK, service) }
        )
        service
    }

    /** The same as [api], as the fingerprint screens ask for it. */
    fun getApi(): TigoApi = api

    val imageLoader: ImageLoader by lazy { PicassoImageLoader(application) }

    /** The server parameters in use: read from the saved copy or fetched; null until then. */
    var apiParameters: Parameters? = null

    @get:JvmName("cachedParameters")
    val cachedParameters: Parameters?
        get() = apiParameters

    /** The server parameters in use, or an instance with the defaults while none are known. */
    val getCachedParameters: Parameters
        get() = apiParameters ?: Parameters()

    /** The same as [cachedParameters], as the money screen asks for it. */
    fun getCachedParameters(): Parameters? = cachedParameters

    val parameters: Parameters
        get() = getCachedParameters

    /** Fetches the server parameters anew and keeps them as [apiParameters]. */
    fun refreshApiParameters() {
        api.getParameters().subscribe(
            { apiParameters = it },
            { logError(tag.method("refreshApiParameters")) { "Parameters could not be fetched: $it" } }
        )
    }

    val currentLanguage: Locale?
        get() = preferences.retrieveLanguage()

    var logoutButtonVisibility: Boolean = false

    // Members the start screens use.

    /** The agent screen labels last fetched from the server; null until fetched. */
    var agentScreenLabels: ResponseLabelData? = null

    /** The agent screen labels, or an empty set while none were fetched. */
    val geteAgentScreenLabels: ResponseLabelData
        get() = agentScreenLabels ?: ResponseLabelData()

    /** Keeps the agent screen labels the server sent. */
    @JvmName("putAgentScreenLabels")
    fun setAgentScreenLabels(labels: ResponseLabelData) {
        agentScreenLabels = labels
    }

    /** The offers response last fetched for the bundle screens. */
    var cachedBuybundle: AllofferResponse? = null

    /** Whether a screen was opened from the shop; kept in the preferences. */
    fun CalledFromTigo(calledFromTigo: Boolean) = preferences.saveCalledFromTigoShop(calledFromTigo)

    /** "NIDA" once the customer's national ID was approved in the registration flow, else empty. */
    var approvedNIDA: String = ""

    /** Whether the device details were sent to the server in this session. */
    var cachedisDeviceDetailsSent: Boolean = false

    /** Whether the USB scanner pop-up is showing. */
    var cachedisUSBPopup: Boolean = false

    /** Whether the phone's screen was locked while the app ran. */
    var screenlocked: Boolean = false

    // Members the kyc registration screens use.

    /** The customer's number or SIM barcode scanned or typed in the registration flow. */
    var scannedSIMBardcode: String = ""
    val getScannedSIMBardcode: String
        get() = scannedSIMBardcode
    @JvmName("putScannedSIMBardcode")
    fun setScannedSIMBardcode(value: String) {
        scannedSIMBardcode = value
    }

    /** The SIM card number (ICCID) scanned or typed in the registration flow. */
    var scannedSIMNumberBardcode: String = ""
    val getScannedSIMNumberBardcode: String
        get() = scannedSIMNumberBardcode
    @JvmName("putScannedSIMNumberBardcode")
    fun setScannedSIMNumberBardcode(value: String) {
        scannedSIMNumberBardcode = value
    }

    /** The national-ID number scanned or typed in the registration flow. */
    var scannedNIDABardcode: String = ""
    val getScannedNIDABardcode: String
        get() = scannedNIDABardcode
    @JvmName("putScannedNIDABardcode")
    fun setScannedNIDABardcode(value: String) {
        scannedNIDABardcode = value
    }

    /** The customer's ID proof number (national ID or passport) of the registration flow. */
    var IDProofNumber: String = ""
    @get:JvmName("getIDProofNumberAlias") @set:JvmName("setIDProofNumberAlias")
    var iDProofNumber: String
        get() = IDProofNumber
        set(value) { IDProofNumber = value }
    val getIDProofNumber: String
        get() = IDProofNumber
    @JvmName("putIDProofNumber")
    fun setIDProofNumber(value: String) {
        IDProofNumber = value
    }

    /** The SIM card number sent to the customer by SMS after registration. */
    var SMSICCID: String = "-"
    @get:JvmName("getSMSICCIDAlias") @set:JvmName("setSMSICCIDAlias")
    var sMSICCID: String
        get() = SMSICCID
        set(value) { SMSICCID = value }
    val getSMSICCID: String
        get() = SMSICCID
    @JvmName("putSMSICCID")
    fun setSMSICCID(value: String) {
        SMSICCID = value
    }

    /** The customer's number sent by SMS after registration. */
    var SMSMSISDN: String = "-"
    @get:JvmName("getSMSMSISDNAlias") @set:JvmName("setSMSMSISDNAlias")
    var sMSMSISDN: String
        get() = SMSMSISDN
        set(value) { SMSMSISDN = value }
    val getSMSMSISDN: String
        get() = SMSMSISDN
    @JvmName("putSMSMSISDN")
    fun setSMSMSISDN(value: String) {
        SMSMSISDN = value
    }

    /** The SIM PIN sent to the customer by SMS after registration. */
    var SMSPIN: String = "-"
    @get:JvmName("getSMSPINAlias") @set:JvmName("setSMSPINAlias")
    var sMSPIN: String
        get() = SMSPIN
        set(value) { SMSPIN = value }
    val getSMSPIN: String
        get() = SMSPIN
    @JvmName("putSMSPIN")
    fun setSMSPIN(value: String) {
        SMSPIN = value
    }

    /** The SIM PUK sent to the customer by SMS after registration. */
    var SMSPUK: String = "-"
    @get:JvmName("getSMSPUKAlias") @set:JvmName("setSMSPUKAlias")
    var sMSPUK: String
        get() = SMSPUK
        set(value) { SMSPUK = value }
    val getSMSPUK: String
        get() = SMSPUK
    @JvmName("putSMSPUK")
    fun setSMSPUK(value: String) {
        SMSPUK = value
    }

    /** The access token of the last national-ID verification. */
    var NIDAAccessToken: String? = null
    val getNIDAAccessToken: String
        get() = NIDAAccessToken ?: ""

    /** The access token of the re-registration OTP check. */
    var reRegAccessToken: String? = null
    val getReRegAccessToken: String
        get() = reRegAccessToken ?: ""

    /** The temporary id the national-ID verification returned. */
    var tempID: String? = null
    val getTempID: String
        get() = tempID ?: ""
    @JvmName("putTempID")
    fun setTempID(value: String?) {
        tempID = value
    }

    /** The code of the number reserved for the customer (NNIM). */
    var reservecode: String = ""
    val getReservCode: String
        get() = reservecode
    @JvmName("putReservecode")
    fun setReservecode(value: String) {
        reservecode = value
    }

    /** The reason chosen for a SIM swap. */
    var l1SIMSSwapReason: String = ""
    val getL1SIMSSwapReason: String
        get() = l1SIMSSwapReason
    @JvmName("putL1SIMSSwapReason")
    fun setL1SIMSSwapReason(value: String) {
        l1SIMSSwapReason = value
    }

    /** The SIM swap status of the eligibility check. */
    var l1SIMSSwapStatus: String = ""
    val getL1SIMSSwapStatus: String
        get() = l1SIMSSwapStatus

    /** The SIM swap use case (national ID verified or not, name not matched). */
    var sIMSwapUseCase: String = ""
    val getSIMSwapUseCase: String
        get() = sIMSwapUseCase
    @JvmName("putSIMSwapUseCase")
    fun setSIMSwapUseCase(value: String) {
        sIMSwapUseCase = value
    }

    /** How the customer is represented in the line confirmation. */
    var representationType: String? = null
    val getRepresentationType: String
        get() = representationType ?: ""

    /** The officer type of the entity being updated. */
    var entityOfficerType: String? = null
    val getEntityOfficerType: String
        get() = entityOfficerType ?: ""

    /** The customer's title (Mr., Ms., Mrs.). */
    var titleName: String = ""
    val getTitleName: String
        get() = titleName
    @JvmName("putTitleName")
    fun setTitleName(value: String) {
        titleName = value
    }

    /** The customer's e-mail address of the registration flow. */
    var userEmail: String = ""
    val getUserEmail: String
        get() = userEmail
    @JvmName("putUserEmail")
    fun setUserEmail(value: String) {
        userEmail = value
    }

    /** Which kind of customer the line confirmation is for. */
    var confirmMSISDNOptionSelected: String = ""
    val getConfirmMSISDNOptionSelected: String
        get() = confirmMSISDNOptionSelected
    @JvmName("putConfirmMSISDNOptionSelected")
    fun setConfirmMSISDNOptionSelected(value: String) {
        confirmMSISDNOptionSelected = value
    }

    /** The representation type sent with the line status update. */
    var confirmMsisdnRepType: String = ""
    val getConfirmMsisdnRepType: String
        get() = confirmMsisdnRepType

    /** The event type of the diplomat registration. */
    var diplomatEventType: String? = null
    val getDiplomatEventType: String?
        get() = diplomatEventType

    /** The onboarding screen the agent came from (e.g. TLOnboard). */
    var screenName: String = ""
    val getScreenName: String
        get() = screenName

    /** The customer's signature image (Base64) of the registration flow. */
    var signature: String = ""
    val getSignature: String
        get() = signature

    /** The team leader's signature image (Base64) of the onboarding contract. */
    var TLSignature: String = ""
    val getTLSignature: String
        get() = TLSignature

    /** The finger of the parent chosen for a minor's registration. */
    var parentSelectedFinger: String = ""
    val getParentSelectedFinger: String
        get() = parentSelectedFinger

    /** The request type of the line status update. */
    var requestLineUpdate: String = ""
    val getRequestLineUpdate: String
        get() = requestLineUpdate

    /** The code scanned from a Cyvanor device's QR label. */
    var cyvanorQRCode: String = ""
    val getCyvanorQRCode: String
        get() = cyvanorQRCode

    /** The number of the freelancer agent being onboarded. */
    var FLMSISDN: String = ""
    val getFLMSISDN: String
        get() = FLMSISDN
    @JvmName("putFLMSISDN")
    fun setFLMSISDN(value: String) {
        FLMSISDN = value
    }

    /** The id the retailer device details call returned. */
    var deviceDetailsID: String = ""
    val getDeviceDetailsID: String
        get() = deviceDetailsID

    /** The company chosen for the bulk line confirmation. */
    var bulkSelectedCompanyName: String = ""

    /** Whether a visitor (passport) is being registered. */
    var visitorRegistration: Boolean = false
    val getVisitorRegistration: Boolean
        get() = visitorRegistration
    @JvmName("putVisitorRegistration")
    fun setVisitorRegistration(value: Boolean) {
        visitorRegistration = value
    }

    /** Whether a visitor (passport) is being re-registered. */
    var visitorRERegistration: Boolean = false
    val getVisitorRERegistration: Boolean
        get() = visitorRERegistration
    @JvmName("putVisitorRERegistration")
    fun setVisitorRERegistration(value: Boolean) {
        visitorRERegistration = value
    }

    /** Whether a SIM is being re-registered. */
    var reRegisteration: Boolean = false
    val getreRegisteration: Boolean
        get() = reRegisteration
    @JvmName("putReRegisteration")
    fun setReRegisteration(value: Boolean) {
        reRegisteration = value
    }

    /** Whether the agent re-registers their own SIM. */
    var selfreRegisteration: Boolean = false
    val getSelfreRegisteration: Boolean
        get() = selfreRegisteration

    /** Whether an agent is being onboarded. */
    var onboardRegisteration: Boolean = false
    val getonboardRegisteration: Boolean
        get() = onboardRegisteration

    /** Whether a minor is being registered. */
    var minorRegisteration: Boolean = false
    val getminorRegisteration: Boolean
        get() = minorRegisteration
    val getIsMinorRegisteration: Boolean
        get() = minorRegisteration
    @JvmName("putMinorRegisteration")
    fun setMinorRegisteration(value: Boolean) {
        minorRegisteration = value
    }

    /** Whether a diplomat is being registered. */
    var diplomat: Boolean = false
    val getDiplomat: Boolean
        get() = diplomat
    @JvmName("putDiplomat")
    fun setDiplomat(value: Boolean) {
        diplomat = value
    }

    /** Whether the flow registers an additional SIM. */
    var registerASim: Boolean = false
    val getRegisterASim: Boolean
        get() = registerASim
    @JvmName("putRegisterASim")
    fun setRegisterASim(value: Boolean) {
        registerASim = value
    }

    /** Whether the SIM swap is a SIM upgrade. */
    var simUpgrade: Boolean = false
    val getSimUpgrade: Boolean
        get() = simUpgrade
    @JvmName("putSimUpgrade")
    fun setSimUpgrade(value: Boolean) {
        simUpgrade = value
    }

    /** Whether the customer takes an additional SIM. */
    var additionalSIM: Boolean = false
    val getisAdditionalSIM: Boolean
        get() = additionalSIM

    /** Whether a swap for a damaged SIM is allowed. */
    var damagedSwapEnabled: Boolean = false
    val getisDamagedSwapEnabled: Boolean
        get() = damagedSwapEnabled

    /** Whether the customer's national ID was verified. */
    var nIDAVerified: Boolean = false
    val getisNIDAVerified: Boolean
        get() = nIDAVerified
    @JvmName("putNIDAVerified")
    fun setNIDAVerified(value: Boolean) {
        nIDAVerified = value
    }

    /** Whether the agent's own national ID was verified. */
    var selfNIDAVerified: Boolean = false

    /** Whether the SIM swap is for a diplomat. */
    var simSwapDiplomat: Boolean = false
    val getisSimSwapDiplomat: Boolean
        get() = simSwapDiplomat
    @JvmName("putSimSwapDiplomat")
    fun setSimSwapDiplomat(value: Boolean) {
        simSwapDiplomat = value
    }

    /** Whether the SIM swap is by national ID. */
    var simSwapNIDA: Boolean = false
    val getisSimSwapNIDA: Boolean
        get() = simSwapNIDA
    @JvmName("putSimSwapNIDA")
    fun setSimSwapNIDA(value: Boolean) {
        simSwapNIDA = value
    }

    /** Whether the SIM swap is for a visitor. */
    var simSwapVISITOR: Boolean = false
    val getisSimSwapVISITOR: Boolean
        get() = simSwapVISITOR
    @JvmName("putSimSwapVISITOR")
    fun setSimSwapVISITOR(value: Boolean) {
        simSwapVISITOR = value
    }

    /** Whether the diplomat SIM swap came from the questions screen. */
    var fromSimSwapDiplomatQuestion: Boolean = false
    @JvmName("putFromSimSwapDiplomatQuestion")
    fun setFromSimSwapDiplomatQuestion(value: Boolean) {
        fromSimSwapDiplomatQuestion = value
    }

    /** Whether the customer being handled is an agent. */
    var isAgent: Boolean = false
    val getisAgent: Boolean
        get() = isAgent

    /** Whether the merchant is an individual. */
    var isMerchantIndividual: Boolean = false
    val getisMerchantIndividual: Boolean
        get() = isMerchantIndividual

    /** Whether the merchant is a small trader (machinga). */
    var isMerchantMachinga: Boolean = false
    val getisMerchantMachinga: Boolean
        get() = isMerchantMachinga

    /** Whether a corporate entity is being registered. */
    var corporateRegisteration: Boolean = false
    val getCorporateRegisteration: Boolean
        get() = corporateRegisteration
    @JvmName("putCorporateRegisteration")
    fun setCorporateRegisteration(value: Boolean) {
        corporateRegisteration = value
    }

    /** Whether an institution entity is being registered. */
    var institutionEntityRegisteration: Boolean = false
    val getInstitutionEntityRegisteration: Boolean
        get() = institutionEntityRegisteration

    /** Whether a diplomatic institution is being registered. */
    var diplomatInstitutionEntityRegisteration: Boolean = false
    val getDiplomatInstitutionEntityRegisteration: Boolean
        get() = diplomatInstitutionEntityRegisteration

    /** Whether a super agent entity is being registered. */
    var MFSSuperAgentEntityRegisteration: Boolean = false
    val getMFSSuperAgentEntityRegisteration: Boolean
        get() = MFSSuperAgentEntityRegisteration

    /** Whether an agent (wakala) entity is being registered. */
    var MFSWakalaEntityRegisteration: Boolean = false
    val getMFSWakalaEntityRegisteration: Boolean
        get() = MFSWakalaEntityRegisteration

    /** Whether an entity's officer is being updated. */
    var updateEntityOfficer: Boolean = false
    val getUpdateEntityOfficer: Boolean
        get() = updateEntityOfficer

    /** The kind of SIM chosen in the registration flow (0 or 1). */
    var SIMType: Int = 0
    @get:JvmName("getSIMTypeAlias") @set:JvmName("setSIMTypeAlias")
    var sIMType: Int
        get() = SIMType
        set(value) { SIMType = value }
    @JvmName("putSIMType")
    fun setSIMType(value: Int) {
        SIMType = value
    }

    /** The numbers the server offered last for the customer to choose. */
    var lastNNIMNumber: Array<String> = arrayOf()
    val getLastNNIMNumber: Array<String>
        get() = lastNNIMNumber

    /** The numbers ticked in the bulk line confirmation. */
    var listOFCheckedMSISDNBulk: List<String> = listOf()
    val getListOFCheckedMSISDNBulk: List<String>
        get() = listOFCheckedMSISDNBulk
    @JvmName("putListOFCheckedMSISDNBulk")
    fun setListOFCheckedMSISDNBulk(value: List<String>) {
        listOFCheckedMSISDNBulk = value
    }

    /** The customer's details from the national-ID registry (nidaDetails). */
    var userNidaDetails: RegistrationNidaDetails = RegistrationNidaDetails()
    val getUserNidaDetails: RegistrationNidaDetails
        get() = userNidaDetails
    @JvmName("putUserNidaDetails")
    fun setUserNidaDetails(value: RegistrationNidaDetails) {
        userNidaDetails = value
    }

    /** The customer's details from the national-ID check of a SIM swap. */
    var userNIDADataSIMSWAP: CustomerDetails? = null

    /** The answers the SIM swap eligibility check asks for. */
    var eligibilityData: EligibilityData = EligibilityData(null)
    val getEligibilityData: EligibilityData
        get() = eligibilityData

    /** The agent's whitelist (which KYC features the agent may use) the server sent last. */
    var whiteListData: AgentWhitelistedResponse = AgentWhitelistedResponse()
    val getWhiteListData: AgentWhitelistedResponse
        get() = whiteListData
    @JvmName("putWhiteListData")
    fun setWhiteListData(value: AgentWhitelistedResponse) {
        whiteListData = value
    }

    /** The country codes (Country_Code) read at start; null until read. */
    var cachedCountryObject: JSONObject? = null
    val getCountryObject: JSONObject
        get() = cachedCountryObject ?: JSONObject()
    @JvmName("putCachedCountryObject")
    fun setCachedCountryObject(value: JSONObject) {
        cachedCountryObject = value
    }

    /** The districts of each region (Region_District) read at start; null until read. */
    var cachedRegionObject: JSONObject? = null
    val getRegionObject: JSONObject
        get() = cachedRegionObject ?: JSONObject()

    /** The wards of each district (District_Ward) read at start; null until read. */
    var cachedWardObject: JSONObject? = null
    val getWardObject: JSONObject
        get() = cachedWardObject ?: JSONObject()

    /** The villages of each ward read at start; null until read. */
    var cachedVillageObject: JSONObject? = null

    /** Every region with its postal codes (All_Region) read at start; null until read. */
    var cachedAllRegionObject: JSONObject? = null
    val getAllRegionObject: JSONObject
        get() = cachedAllRegionObject ?: JSONObject()

    /** The country names read at start. */
    var cachedCountryList: ArrayList<String?> = arrayListOf()
    @Suppress("UNCHECKED_CAST")
    @JvmName("putCachedCountryList")
    fun setCachedCountryList(value: ArrayList<String>) {
        cachedCountryList = value as ArrayList<String?>
    }
    @Suppress("UNCHECKED_CAST")
    val getCountryList: ArrayList<String>
        get() = cachedCountryList as ArrayList<String>

    /** The region names read at start. */
    var cachedRegionList: ArrayList<String?> = arrayListOf()
    @Suppress("UNCHECKED_CAST")
    val getRegionList: ArrayList<String>
        get() = cachedRegionList as ArrayList<String>
}

/**
 * If [this] [Context] has [Services], calls [retrieval] with [Services]
 * as receipient, returning it's result.
 */
inline fun <T> Context.fromServices(retrieval: Services.() -> T): T =
    (this.applicationContext as TigoApplication).let(TigoApplication::services).run(retrieval)

/**
 * If [this] [Fragment] has [Services], calls [retrieval] with [Services]
 * as receipient, returning it's result.
 */
inline fun <T> Fragment.fromServices(retrieval: Services.() -> T): T =
    (this.context).let { it!!.fromServices(retrieval) }

/** [Context.fromServices] with the context passed in. */
@JvmName("fromServicesOf")
inline fun <T> fromServices(context: Context, retrieval: Services.() -> T): T = context.fromServices(retrieval)

/** [Fragment.fromServices] with the fragment passed in. */
@JvmName("fromServicesOf")
inline fun <T> fromServices(fragment: Fragment, retrieval: Services.() -> T): T = fragment.fromServices(retrieval)
