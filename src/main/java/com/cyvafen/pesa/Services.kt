package com.cyvafen.pesa

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.cyvafen.pesa.GoogleAnalytics.GAConfig
import com.cyvafen.pesa.GoogleAnalytics.GAConfigManager
import com.cyvafen.pesa.api.ApiService
import com.cyvafen.pesa.api.LatencyLogger
import com.cyvafen.pesa.api.RetrofitServicePool
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.responses.EligibilityData
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.eStatementData
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData
import com.cyvafen.pesa.domain.api.requests.ResponseIPOData
import com.cyvafen.pesa.domain.api.requests.ResponseOrderData
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBData
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.onboarding.RetailerVerification
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.firebase.FirebaseConfig
import com.cyvafen.pesa.firebase.FirebaseConfigManager
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.preferences.UserPreferences
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.UserInfoInterator
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator
import com.cyvafen.pesa.tigoapp.selfcare.LanguageChangeInterator
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import java.util.Locale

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

    val gaConfig: GAConfig by lazy { GAConfigManager(application) }

    /** [gaConfig] under the names some screens use. */
    @get:JvmName("gaConfigAlias")
    val GAConfig: GAConfig
        get() = gaConfig

    fun getGAConfig(): GAConfig = gaConfig

    @get:JvmName("gAConfigAlias")
    val gAConfig: GAConfig
        get() = gaConfig

    @get:JvmName("firebaseConfig")
    val firebaseConfig: FirebaseConfig by lazy { FirebaseConfigManager(application) }

    fun getFirebaseConfig(): FirebaseConfig = firebaseConfig

    val database: Database by lazy { Database(application) }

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
    // State the screens hand each other, kept for the app's run.

    @JvmName("putAppIdealSkipForTigoShop")
    fun setAppIdealSkipForTigoShop(value: Boolean) {
        appIdealSkipForTigoShop = value
    }

    var getCorporateRegisteration: Boolean = false
    fun setCorporateRegisteration(value: Boolean) {
        getCorporateRegisteration = value
    }

    var getCyvanorQRCode: String = ""

    var getDiplomat: Boolean = false
    fun setDiplomat(value: Boolean) {
        getDiplomat = value
    }

    var getDiplomatEventType: String? = null

    var getDiplomatInstitutionEntityRegisteration: Boolean = false

    lateinit var getEligibilityData: EligibilityData

    var getEntityOfficerType: String = ""

    var getFLMSISDN: String = ""
    fun setFLMSISDN(value: String) {
        getFLMSISDN = value
    }


    var getIDProofNumber: String = ""
    fun setIDProofNumber(value: String) {
        getIDProofNumber = value
    }

    var getInstitutionEntityRegisteration: Boolean = false

    var getIsMinorRegisteration: Boolean = false

    var getLastNNIMNumber: Array<String> = emptyArray()

    var getListOFCheckedMSISDNBulk: List<String> = emptyList()
    fun setListOFCheckedMSISDNBulk(value: List<String>) {
        getListOFCheckedMSISDNBulk = value
    }

    var getMFSSuperAgentEntityRegisteration: Boolean = false

    var getMFSWakalaEntityRegisteration: Boolean = false

    var getParentSelectedFinger: String = ""

    var getPrimaryMSISDNCountBulk: String = ""
    fun setPrimaryMSISDNCountBulk(value: String) {
        getPrimaryMSISDNCountBulk = value
    }

    var getReRegAccessToken: String = ""

    var getRegisterASim: Boolean = false
    fun setRegisterASim(value: Boolean) {
        getRegisterASim = value
    }

    var getRepresentationType: String = ""

    var getRequestLineUpdate: String = ""

    var getReservCode: String = ""

    var getSIMSwapUseCase: String = ""
    fun setSIMSwapUseCase(value: String) {
        getSIMSwapUseCase = value
    }

    var getScannedNIDABardcode: String = ""
    fun setScannedNIDABardcode(value: String) {
        getScannedNIDABardcode = value
    }

    var getScannedSIMBardcode: String = ""
    fun setScannedSIMBardcode(value: String) {
        getScannedSIMBardcode = value
    }

    var getScannedSIMNumberBardcode: String = ""
    fun setScannedSIMNumberBardcode(value: String) {
        getScannedSIMNumberBardcode = value
    }

    var getSelfNIDAVerified: Boolean = false

    var getTempID: String = ""
    fun setTempID(value: String) {
        getTempID = value
    }

    var getUpdateEntityOfficer: Boolean = false

    var getVisitorRERegistration: Boolean = false
    fun setVisitorRERegistration(value: Boolean) {
        getVisitorRERegistration = value
    }



    var getisAgent: Boolean = false

    var getisMerchantIndividual: Boolean = false

    var getisMerchantMachinga: Boolean = false

    var getisSimSwapNIDA: Boolean = false

    var getisSimSwapVISITOR: Boolean = false

    var getisbuybundle: Boolean = false

    var getminorRegisteration: Boolean = false

    var getonboardRegisteration: Boolean = false

    var getreRegisteration: Boolean = false

    /** Logs an analytics event by its name alone. */
    fun logEvent(name: String) = firebaseConfig.logEvent(name, Bundle())

    /** The retailer-verification feature the agent check reads before choosing its event type. */
    val retailerVerification = RetailerVerification()

    /** Set while a session has run out; onboarding's MAIN step clears it at each new login. */
    var sessionFlag: Boolean = false

    fun resetSessionFlag() {
        sessionFlag = false
    }

    /** Marks the user as logged in again (the stored logged-out flag) at each new login. */
    fun clearLoginState() = preferences.saveisUserLoggedOut(false)

    /** Whether fingerprint login is on, its key and flag, as onboarding's MAIN step reads them. */
    var isFingerprintEnabled: Boolean = false

    var fingerprintKey: String? = null

    var isFingerprintFlagSet: Boolean = false

    fun clearFingerprintKey() {
        fingerprintKey = null
    }

    fun disableFingerprint() {
        isFingerprintEnabled = false
    }

    fun clearFingerprintFlag() {
        isFingerprintFlagSet = false
    }

    // Members the main screens use.

    /** Whether the refer-and-earn pop-up was shown in this session. */
    var cachedisRefferPopUpDisplayed: Boolean = false

    val getisRefferPopUpDisplayed: Boolean
        get() = cachedisRefferPopUpDisplayed

    val getisUSBPopup: Boolean
        get() = cachedisUSBPopup

    val getisScreenlocked: Boolean
        get() = screenlocked

    /** Whether the user granted the permissions the main screen asks for. */
    var cachedispermission: Boolean = false

    val getispermission: Boolean
        get() = cachedispermission

    /** Whether the current screen was opened from the shop; kept in the preferences. */
    val getCallFromTigoShop: Boolean
        get() = preferences.retrieveCalledFromTigoShop()

    /** Whether the agent skipped the idle-time fingerprint check to go to the agent shop. */
    var appIdealSkipForTigoShop: Boolean = false

    val getAppIdealSkipForTigoShop: Boolean
        get() = appIdealSkipForTigoShop
    // Members the selfcare screens use.

    /** The selfcare menu reply last fetched (menu, labels, SIM details); null until then. */
    var cachedSelfcare: ResponseData? = null

    val getSelfcare: ResponseData
        get() = cachedSelfcare ?: ResponseData()

    /** The selfcare menu item the user opened last. */
    var selfCareItem: selfcareMenu? = null

    val geteSelfcareItem: selfcareMenu
        get() = selfCareItem ?: selfcareMenu()

    /** Which settings page the mobile-settings screen shows (mobile, wallet or device). */
    var cachedisTigoMobile: Boolean = false
    var cachedisTigoPesa: Boolean = false
    var cachedisTigoDevice: Boolean = false

    val getisTigoMobile: Boolean
        get() = cachedisTigoMobile

    val getisTigoPesa: Boolean
        get() = cachedisTigoPesa

    val getisTigoDevice: Boolean
        get() = cachedisTigoDevice

    /** Set when the user comes back to the selfcare screen from the e-mail screen. */
    var cachedReturnedFromAddModifyEmail: Boolean = false

    val getReturnedFromAddModifyEmail: Boolean
        get() = cachedReturnedFromAddModifyEmail

    /** The e-statement menu item chosen, with the e-mail and file type the user enters for it. */
    var eStatementItem: eStatementData? = null

    val geteStatementItem: eStatementData
        get() = eStatementItem ?: eStatementData().also { eStatementItem = it }

    /** The transaction chosen for reversal or for approving a reversal; null when none is. */
    var getreverseTransactionItem: TransactionReverseData? = null
        private set

    fun setReverseTransactionItem(item: TransactionReverseData?) {
        getreverseTransactionItem = item
    }

    val interNetSettingInterator: InterNetSettingInterator by lazy { InterNetSettingInterator(api, preferences) }

    val selfCareInterator: SelfCareInterator by lazy { SelfCareInterator(api, preferences) }

    val userInfoInterator: UserInfoInterator by lazy { UserInfoInterator(api, preferences) }

    val languageChangeInterator: LanguageChangeInterator by lazy { LanguageChangeInterator(api, preferences) }

    val addModifyEmailInterator: AddModifyEmailInterator by lazy { AddModifyEmailInterator(api, preferences) }

    // Members the shop and IPO screens use.

    /** The bundle offer picked in the shop; the plan and payment screens read and change it. */
    var cachedBuybundleitem: BundleOfferData? = null

    val getcachedBuybundleitem: BundleOfferData
        get() = cachedBuybundleitem!!

    /** Whether the picked offer is a bundle (not airtime); set when it is cached. */
    var cachedisbuybundle: Boolean = false

    /** Whether the picked offer is bought for a home-broadband number. */
    var cachedbuybundleforHBB: Boolean = false

    val getbuybundleforHBB: Boolean
        get() = cachedbuybundleforHBB

    /** The subscriber's bundle lists (getBuyBundleDetails), cached in [cachedBuybundle]. */
    val getBuybundle: AllofferResponse
        get() = cachedBuybundle!!

    /** The packages an agent sells (getBuyBundleDetailsTigoShop). */
    var cachedBuybundleTigoShop: AllofferResponseTigoShop? = null

    val getBuybundleTigoShop: AllofferResponseTigoShop
        get() = cachedBuybundleTigoShop!!

    /** The home-broadband bundle lists (getHBBBuyBundleDetails). */
    var cachedHBBBuybundle: AllHBBofferResponse? = null

    val getHBBBuybundle: AllHBBofferResponse?
        get() = cachedHBBBuybundle

    /** The bundle group opened with "more". */
    var cachedMoreitem: BundleOffer? = null

    val getcachedMoreitem: BundleOffer
        get() = cachedMoreitem!!

    /** The shop balance (data, SMS, voice, bonus) last fetched. */
    var cachedTigoShopResponse: TigoShopData? = null

    val getcachedTigoShopResponse: TigoShopData
        get() = cachedTigoShopResponse!!

    /** The home-broadband balance last fetched. */
    var cachedTigoShopHBBResponse: TigoShopHBBData? = null

    val getcachedTigoShopHBBResponse: TigoShopHBBData
        get() = cachedTigoShopHBBResponse!!

    private var hbbMsisdn: String = ""

    /** The home-broadband number picked on the HBB screen. */
    fun setHBBMSISDN(msisdn: String) {
        hbbMsisdn = msisdn
    }

    val getHBBMSISDN: String
        get() = hbbMsisdn

    fun clearupHBBMSISDN() {
        hbbMsisdn = ""
    }

    /** Whether the money screen was left for the agent shop (purple action bar on the money tab). */
    fun setCachedCallFromTigoShop(fromTigoShop: Boolean) = preferences.saveCalledFromTigoShop(fromTigoShop)

    /** The IPO menu last fetched. */
    var cachedIPO: ResponseIPOData? = null

    val getIPO: ResponseIPOData
        get() = cachedIPO!!

    /** The user's IPO KYC (getIPOKYC); the KYC screens update it. */
    var cachedIPOKYC: PersonalinfoData? = null

    val getIPOKYC: PersonalinfoData
        get() = cachedIPOKYC!!

    /** The broker picked for the IPO order. */
    var selectedbroker: String? = null

    /** The user's IPO orders last fetched. */
    var cacheOrders: TigoappIPOOrderResponse? = null

    var cacheIPOOrderItem: ResponseOrderData? = null

    val getIPOOrderItem: ResponseOrderData
        get() = cacheIPOOrderItem!!

    /** The allocated and unallocated IPO orders last fetched. */
    private var allocationOrders: TigoappIPOAllocatedDeAllocatedOrderResponse? = null

    fun setCacheAllocationOrders(orders: TigoappIPOAllocatedDeAllocatedOrderResponse) {
        allocationOrders = orders
    }

    val getAllocationOrders: TigoappIPOAllocatedDeAllocatedOrderResponse
        get() = allocationOrders!!

    /** The unallocated order picked for a refund: amount, order number and shares. */
    var refundAmount: String? = null

    var refundOrderNumber: String? = null

    var refundShares: String? = null

    val getRefundAmount: String
        get() = refundAmount.orEmpty()

    val getRefundOrderNumber: String
        get() = refundOrderNumber.orEmpty()

    val getRefundShares: String
        get() = refundShares.orEmpty()
}

/**
 * If [this] [Context] has [Services], calls [retrieval] with [Services]
 * as receipient, returning it's result. [Services] is also the lambda's one parameter, as the
 * callers that write `fromServices { it.… }` read it.
 */
inline fun <T> Context.fromServices(retrieval: Services.(Services) -> T): T =
    (this.applicationContext as TigoApplication).services.let { it.retrieval(it) }

/**
 * If [this] [Fragment] has [Services], calls [retrieval] with [Services]
 * as receipient, returning it's result.
 */
inline fun <T> Fragment.fromServices(retrieval: Services.(Services) -> T): T =
    (this.context).let { it!!.fromServices(retrieval) }

/** [Context.fromServices] with the context passed in. */
@JvmName("fromServicesOf")
inline fun <T> fromServices(context: Context, retrieval: Services.(Services) -> T): T = context.fromServices(retrieval)

/** [Fragment.fromServices] with the fragment passed in. */
@JvmName("fromServicesOf")
inline fun <T> fromServices(fragment: Fragment, retrieval: Services.(Services) -> T): T = fragment.fromServices(retrieval)
