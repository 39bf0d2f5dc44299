package com.cyvafen.pesa

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.api.ApiService
import com.cyvafen.pesa.api.LatencyLogger
import com.cyvafen.pesa.api.RetrofitServicePool
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.preferences.UserPreferences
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

    // Members the kyc agent screens use.

    /** The first-level SIM-swap approval status the eligibility check sent; empty when none. */
    var l1SIMSSwapStatus: String = ""

    val getL1SIMSSwapStatus: String
        get() = l1SIMSSwapStatus

    /** The first-level SIM-swap rejection reason the eligibility check sent; empty when none. */
    var l1SIMSSwapReason: String = ""

    val getL1SIMSSwapReason: String
        get() = l1SIMSSwapReason

    @JvmName("putL1SIMSSwapReason")
    fun setL1SIMSSwapReason(value: String) {
        l1SIMSSwapReason = value
    }

    /** Whether the eligibility check allows a swap for a damaged SIM. */
    var damagedSwapEnabled: Boolean = false

    val getisDamagedSwapEnabled: Boolean
        get() = damagedSwapEnabled

    /** Whether the diplomat swap screen was reached from the security questions. */
    var fromSimSwapDiplomatQuestion: Boolean = false

    val getFromSimSwapDiplomatQuestion: Boolean
        get() = fromSimSwapDiplomatQuestion

    @JvmName("putFromSimSwapDiplomatQuestion")
    fun setFromSimSwapDiplomatQuestion(value: Boolean) {
        fromSimSwapDiplomatQuestion = value
    }

    /** Whether the customer's national ID was verified in the SIM-swap flow. */
    var nIDAVerified: Boolean = false

    val getisNIDAVerified: Boolean
        get() = nIDAVerified

    @JvmName("putNIDAVerified")
    fun setNIDAVerified(value: Boolean) {
        nIDAVerified = value
    }

    /** Whether the SIM swap in progress is a diplomat's. */
    var simSwapDiplomat: Boolean = false

    val getisSimSwapDiplomat: Boolean
        get() = simSwapDiplomat

    @JvmName("putSimSwapDiplomat")
    fun setSimSwapDiplomat(value: Boolean) {
        simSwapDiplomat = value
    }

    /** Whether the swap in progress is a SIM upgrade (set by the upgrade tile). */
    var simUpgrade: Boolean = false

    val getSimUpgrade: Boolean
        get() = simUpgrade

    @JvmName("putSimUpgrade")
    fun setSimUpgrade(value: Boolean) {
        simUpgrade = value
    }

    /** The line holder's details the SIM-swap national-ID check returned. */
    var userNIDADataSIMSWAP: CustomerDetails? = null

    /** The numbers of the national ID's lines listed on the confirm screens. */
    var listOFMSISDN: List<String> = emptyList()

    @JvmName("putListOFMSISDN")
    fun setListOFMSISDN(value: List<String>) {
        listOFMSISDN = value
    }

    /** Which confirmation the agent chose for a line ("Diplomat", …); empty when none. */
    var confirmMSISDNOptionSelected: String = ""

    val getConfirmMSISDNOptionSelected: String
        get() = confirmMSISDNOptionSelected

    @JvmName("putConfirmMSISDNOptionSelected")
    fun setConfirmMSISDNOptionSelected(value: String) {
        confirmMSISDNOptionSelected = value
    }

    /** The representation type of the line being confirmed. */
    var confirmMsisdnRepType: String? = ""

    val getConfirmMsisdnRepType: String
        get() = confirmMsisdnRepType ?: ""

    /** Whether a primary line is among the national ID's lines. */
    var primaryMSISDNAvailable: Boolean = false

    val getIsPrimaryMSISDNAvailable: Boolean
        get() = primaryMSISDNAvailable

    /** How many secondary lines the national ID has, as text. */
    var secondaryMSISDNCount: String = "0"

    val getSecondaryMSISDNCount: String
        get() = secondaryMSISDNCount

    /** How many lines are ticked on the company's bulk list, as text. */
    var checkedLineCountBulk: String = "0"

    val getCheckedLineCountBulk: String
        get() = checkedLineCountBulk

    /** Whether every line of the company's bulk list is ticked. */
    var checkedAllMSISDNBulk: Boolean = false

    val getCheckedAllMSISDNBulk: Boolean
        get() = checkedAllMSISDNBulk

    /** The company picked for bulk line confirmation. */
    var bulkSelectedCompanyName: String = ""

    val getBulkSelectedCompanyName: String
        get() = bulkSelectedCompanyName

    /** How many primary lines the company may confirm (from its entity details), as text. */
    var primaryLineConfigLimitBulk: String? = "0"

    val getPrimaryLineConfigLimitBulk: String
        get() = primaryLineConfigLimitBulk ?: "0"

    /** The tab showing on the subscriber and line lists. */
    var selectedTab: Int = 0

    val getSelectedTab: Int
        get() = selectedTab

    @JvmName("putSelectedTab")
    fun setSelectedTab(value: Int) {
        selectedTab = value
    }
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
