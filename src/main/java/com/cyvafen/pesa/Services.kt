package com.cyvafen.pesa

import android.content.Context
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast
import com.cyvafen.pesa.GoogleAnalytics.GAConfig
import com.cyvafen.pesa.GoogleAnalytics.GAConfigManager
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.initialization.KTPRequestParam
import com.cyvafen.pesa.Morpho.initialization.RegistrationKeys
import com.cyvafen.pesa.api.ApiService
import com.cyvafen.pesa.api.LatencyLogger
import com.cyvafen.pesa.api.RetrofitServicePool
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.ResponseIPOData
import com.cyvafen.pesa.domain.api.requests.ResponseOrderData
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBData
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.eStatementData
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.api.responses.EligibilityData
import com.cyvafen.pesa.domain.api.responses.EntityOfficerListDetails
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.RegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.onboarding.RetailerVerification
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.firebase.FirebaseConfig
import com.cyvafen.pesa.firebase.FirebaseConfigManager
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.preferences.UserPreferences
import com.cyvafen.pesa.domain.api.requests.ProductDetial
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import unnamed.sanitizePhoneNumber
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.UserInfoInterator
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator
import com.cyvafen.pesa.tigoapp.selfcare.LanguageChangeInterator
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.disposables.Disposable
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentData
import org.json.JSONArray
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

    /** The agent screen labels, else the saved (encrypted) ones, or an empty set while none were fetched. */
    val geteAgentScreenLabels: ResponseLabelData
        get() = agentScreenLabels ?: storedLabelsJson.takeIf { it.isNotEmpty() }
            ?.let { com.fasterxml.jackson.databind.ObjectMapper().readValue(AESUtils.decrypt(it), ResponseLabelData::class.java) } ?: ResponseLabelData()

    /** Keeps the agent screen labels the server sent. */
    @JvmName("putAgentScreenLabels")
    fun setAgentScreenLabels(labels: ResponseLabelData) {
        agentScreenLabels = labels
    }

    /** The offers response last fetched for the bundle screens; empty (no offers) until the first fetch. */
    var cachedBuybundle: AllofferResponse? = AllofferResponse(null, null)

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
    /** The agent labels whose dynamic error messages errorMessageByCode looks up. */
    val agentErrorLabels: ResponseLabelData
        get() = geteAgentScreenLabels

    /** The saved (encrypted) agent labels; empty when none were saved. */
    val storedLabelsJson: String
        get() = preferences.retrieveAgentScreenLabels()

    val encryptedLabelsJson: String
        get() = storedLabelsJson

    /** Forgets the agent labels held in memory. */
    fun resetAgentLabels() {
        agentScreenLabels = null
    }

    /** Drops the saved agent labels, so they are fetched anew. */
    fun resetStoredLabels() {
        preferences.saveAgentScreenLabels("")
        preferences.saveAgentScreenLabelsDate("")
    }

    /** The countdown of the NIDA verification progress, in seconds. */
    val cachedCountDownTime: String?
        get() = CachedCountDownTimeFirst(this)

    val progressMessageLanguage: Locale?
        get() = ProgressMessageLocaleLookup(this)

    val progressMessageSw: String?
        get() = ProgressMessageSwLookup(this)

    val progressMessageEn: String?
        get() = ProgressMessageEnLookup(this)
    /** The main screen while it is open, for the code that reaches it from outside. */
    var cachedMainActivity: android.app.Activity? = null

    /** The idle time after which the main screen asks for the PIN again; null when none is set. */
    val TIME_OUT_VALUE: String?
        get() = preferences.retrieveAppIdle().takeIf { it.isNotEmpty() }

    /** When the agent last used the main screen. */
    val LAST_TIME_STAMP: String?
        get() = preferences.retrieveLastLaunchTime()

    fun setLAST_TIME_STAMP(time: String) = preferences.saveLastLaunchTime(time)

    /** Whether an agent is logged in (not logged out). */
    val getIsLoggedIn: Boolean?
        get() = !preferences.retrieveisUserLoggedOut()

    /** Whether the server asks for an app update (remind or force). */
    val appUpdateCheckEnabled: Boolean
        get() = com.cyvafen.pesa.main.AppVersionNeedsUpdate(this)

    /** The app version the server offers; null when it sends none. */
    val serverAppVersion: String?
        get() = com.cyvafen.pesa.main.AppVersionServerVersion(this)

    /** Whether the main screen got the permissions it asks for (the same flag as [cachedispermission]). */
    var permissionsGranted: Boolean
        get() = cachedispermission
        set(value) {
            cachedispermission = value
        }

    /** The agent's first name the toolbar greets. */
    val userGreeting: String
        get() = com.cyvafen.pesa.main.FirstNameGetter(this)

    /** The agent's name the toolbar shows beside the logout button. */
    val userName: String
        get() = com.cyvafen.pesa.main.CustomActionBarUserName(this)

    /** Whether a fingerprint device operation is running; the main screen sends no app logs meanwhile. */
    var isFragmentOperationOngoing: Boolean = false

    /** The app logs saved and not yet sent, as a JSON array. */
    var existingLogs: String
        get() = preferences.retrieveAppLogEvent()
        set(value) = preferences.saveAppLogEvent(value)

    /** How many saved app logs are sent together at most. */
    val APPMaxSize: Int?
        get() = com.cyvafen.pesa.main.AppLogMaxSize(this)

    /** Whether the server asks for the offer pop-up after login. */
    val promotionEnabled: Boolean
        get() = com.cyvafen.pesa.main.IsOfferPopUpEnabled(this)

    /** When the offer ends ("yyyy-MM-dd HH:mm:ss"). */
    val promotionEndDate: String?
        get() = com.cyvafen.pesa.main.ExpiryDate(this)

    /** The offer shows its English text in English, its Swahili text otherwise. */
    val promotionShowLongText: Boolean
        get() = com.cyvafen.pesa.main.IsEnglishTanzania(this)

    val promotionLongText: String?
        get() = com.cyvafen.pesa.main.OfferTextEnglish(this)

    val promotionShortText: String?
        get() = com.cyvafen.pesa.main.OfferTextSwahili(this)

    /** The version code of the running app, kept by the main screen at start. */
    var currentApplicationVersionCode: String = ""

    @JvmName("putScreenlocked")
    fun setScreenlocked(value: Boolean) {
        screenlocked = value
    }

    @JvmName("putCachedisRefferPopUpDisplayed")
    fun setCachedisRefferPopUpDisplayed(value: Boolean) {
        cachedisRefferPopUpDisplayed = value
    }

    @JvmName("putCachedisUSBPopup")
    fun setCachedisUSBPopup(value: Boolean) {
        cachedisUSBPopup = value
    }

    /** Whether the QR flow opened is the government one, and whether it was opened from a tile. */
    var cachedisGovtQR: Boolean = false
    var cachedisGovtQRCalled: Boolean = false

    /** The referral code details last fetched for the offers area. */
    var cachedReferalCode: com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails? = null

    /** The onboarding interactor, built on first use and dropped by [disposeOnboardingInteractor]. */
    private var onboarding: com.cyvafen.pesa.domain.onboarding.OnboardingInteractor? = null

    val onboardingInteractor: com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
        get() = onboarding ?: com.cyvafen.pesa.domain.onboarding.OnboardingInteractor(
            com.cyvafen.pesa.onboarding.OnboardingDependencies(
                api = api,
                context = application,
                parametersPersister = { apiParameters = it },
                onRegistrationCompleteListener = object : com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener {
                    // The same user keeps the legacy favorites (migrated as the database is made); another starts clean.
                    override fun onRegistrationComplete(sameUserAsBefore: Boolean) {
                        if (sameUserAsBefore) {
                            database.readableDatabase
                            com.cyvafen.pesa.onboarding.migration.clearRegistrationRelatedLegacyPreferences(application)
                        } else com.cyvafen.pesa.onboarding.migration.clearAllLegacyPreferences(application)
                    }
                },
                legacyRegistrationPreferencesLoader = { com.cyvafen.pesa.onboarding.migration.load(com.cyvafen.pesa.mfsapp.AppPreferences(application)) }
            )
        ).also { onboarding = it }

    /** Ends the onboarding interactor's subscriptions; the next use builds a new one. */
    fun disposeOnboardingInteractor() {
        onboarding?.dispose()
        onboarding = null
    }

    /** The device-info, agent-validation and retailer calls of the start and registration screens. */
    val saveDeviceInfoInterator: com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator by lazy {
        com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator(api, preferences)
    }

    /** Uploads the saved app logs (GoogleAnalytics/AppLogConfigManager). */
    val appLogConfig: com.cyvafen.pesa.GoogleAnalytics.AppLogConfig by lazy { com.cyvafen.pesa.GoogleAnalytics.AppLogConfigManager(application) }

    /** Whether the main screen is open ([cachedMainActivity] set), so its idle timeout applies. */
    val isActivityRunning: Boolean?
        get() = cachedMainActivity != null

    /** Whether the phone is unlocked (the main screen's lock flag [screenlocked] is off). */
    val cachedPhoneUnlocked: Boolean?
        get() = !screenlocked

    /** Whether the idle re-login asks for the PIN: no parent finger is saved for a fingerprint check. */
    val verifyCustomer: Boolean?
        get() = preferences.retrieveParentFinger().isEmpty()

    /** Whether a diplomat is being registered ([getDiplomat]); the idle re-login waits meanwhile. */
    val isDiplomatRegistered: Boolean?
        get() = getDiplomat

    /** Fetches a new session token for the saved MSISDN; the authentication keeps it in the preferences. */
    fun refreshToken(): io.reactivex.disposables.Disposable =
        com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
            .subscribe({ }, { logError(tag.method("refreshToken")) { "Session token could not be fetched: $it" } })

    /** The logged-in agent's NIDA standing the main screen checks on resume; null while no agent is saved. */
    val agent: com.cyvafen.pesa.main.AgentNidaStanding?
        get() = if (preferences.retrieveMsisdn().isEmpty()) null else com.cyvafen.pesa.main.AgentNidaStanding(this)

    val nidaInfo: com.cyvafen.pesa.main.AgentNidaStanding?
        get() = agent

    val nonNidaInfo: com.cyvafen.pesa.main.AgentNidaStanding?
        get() = agent

    val graceInfo: com.cyvafen.pesa.main.AgentNidaStanding?
        get() = agent

    /** The server asks no NIDA check of this agent. */
    val isNidaExempt: Boolean
        get() = !preferences.retrieveIsNidaCheckRequire()

    /** Cyvanor devices are waived from the NIDA rule, as the agent validation does. */
    val isNidaWaived: Boolean
        get() = preferences.retrieveManufacturer().equals(com.cyvafen.pesa.Morpho.DeviceType.CYVANOR.value, true)

    /** No allowed date for agents without NIDA is configured, so none is checked. */
    val isNidaCheckDisabled: Boolean
        get() = getCachedParameters.agentAppConfigs?.tigoAgent_AllowNonNIDAVerifiedUserDate == null

    /** The agent has no NIDA id saved. */
    val isNonNidaAgent: Boolean
        get() = preferences.retrieveRetailerNIDAID().isEmpty()

    /** The NIDA check is asked of the agent and no NIDA id is saved yet. */
    val isNidaPending: Boolean
        get() = preferences.retrieveIsNidaCheckRequire() && isNonNidaAgent

    /** The allowed date for agents without NIDA has not come. */
    val isWithinGrace: Boolean
        get() = graceInfo?.isExpired == false

    /** The agent is logged in, so may transact. */
    val canTransact: Boolean
        get() = !preferences.retrieveisUserLoggedOut()

    fun enableTransactions() = preferences.saveisUserLoggedOut(false)

    fun disableTransactions() = preferences.saveisUserLoggedOut(true)

    /** The agent's grace has run out: the allowed date is dropped from the parameters in use. */
    fun clearGrace() {
        getCachedParameters.agentAppConfigs?.tigoAgent_AllowNonNIDAVerifiedUserDate = null
    }

    /** A refresh of the server parameters is due (the call-parameters flag). */
    val hasPendingSync: Boolean
        get() = preferences.retrieveCallParameters()

    fun syncPending() = refreshApiParameters()

    fun clearPendingSync() = preferences.saveCallParameters(false)

    /** Saved app logs wait to be sent. */
    val hasPendingUpload: Boolean
        get() = existingLogs.isNotEmpty()

    fun uploadPending() = appLogConfig.logAPPEvent(application)

    /** The upload ran, so no timed upload needs to wait for it. */
    fun clearPendingUpload() = com.cyvafen.pesa.GoogleAnalytics.AppLogConfig.startAPPLogTimer(false, this)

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

    /** The selfcare menu reply held in [cachedSelfcare], as the selfcare tab names it. */
    var selfcareDetails: ResponseData
        get() = getSelfcare
        set(value) {
            cachedSelfcare = value
        }

    /** Whether the selfcare tab must fetch its menu again (kept in the preferences). */
    val isServiceCallRequired: Boolean
        get() = preferences.isServiceCallRequired

    /** Whether a selfcare menu reply has been saved (it has a sync date). */
    val apiCallMade: Boolean
        get() = preferences.retrieveSelfcareDetailsSyncDate().isNotEmpty()

    /** Whether the held subscriber data may fill the selfcare header (kept in the preferences). */
    val status: Boolean
        get() = preferences.status

    /** Whether the held subscriber is registered (kept in the preferences). */
    val isRegistered: Boolean
        get() = preferences.isRegistered

    /** Whether the retailer/DSE data may fill the selfcare header (kept in the preferences). */
    val isRetailerOrDseStatus: Boolean
        get() = preferences.isRetailerOrDseStatus

    /** Whether the user is a retailer or DSE (kept in the preferences). */
    val isRetailerOrDse: Boolean
        get() = preferences.isRetailerOrDse

    /** The held subscriber's full name, customer type, e-mail and registration date (SIM details). */
    val fullName: String
        get() = getSelfcare.mResponseSimDetails!!.FullName.toString()

    val customerType: String
        get() = getSelfcare.mResponseSimDetails?.CustomerType.toString()

    val email: String?
        get() = getSelfcare.mResponseSimDetails!!.EMAIL

    val registerDate: String
        get() = getSelfcare.mResponseSimDetails!!.registerDate.toString()

    /** Whether the held subscriber is a raiser (its customer type). */
    val isRaiser: Boolean
        get() = getSelfcare.mResponseSimDetails?.CustomerType.equals("Raiser", true)

    /** The retailer authorisation details the auth tab fetched last; null until then. */
    var cachedAuthData: com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthIDData? = null

    @JvmName("putCachedAuthData")
    fun setCachedAuthData(value: com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthIDData) {
        cachedAuthData = value
    }

    /** The retailer's number, registration date and NIDA verification for the selfcare header. */
    val userMobileNo: String
        get() = preferences.retrieveMsisdn()

    val registeredDate: String
        get() = cachedAuthData?.registrationDetails?.registrationDate.orEmpty()

    val userRegistrationStatus: Boolean
        get() = cachedAuthData?.registrationDetails?.isNidaVerified == true

    /** The agent's own number, which the selfcare whitelists are matched against. */
    val retailerMobileNumber: String
        get() = preferences.retrieveMsisdn()

    /** The numbers allowed the MSISDN-list, confirm-number and bulk confirm tiles (server parameters). */
    val listOfNumbersBlackList: ArrayList<String>
        get() = getCachedParameters.agentAppConfigs!!.barSubscriberWhiteList!!

    val yourMobileNumberBlackList: ArrayList<String>
        get() = getCachedParameters.agentAppConfigs!!.markPrimaryNumberWhiteList!!

    val mobileNumberBulkBlackList: ArrayList<String>
        get() = getCachedParameters.agentAppConfigs!!.markPrimaryNumberBulkWhiteList!!

    /** Whether the app was opened from its launcher (the saved event type is "app_launch"). */
    val isLaunchFromAppStart: Boolean
        get() = com.cyvafen.pesa.main.AlertIsAppLaunch(this)

    /** Whether the market module's prime filter is on; nothing turns it on yet. */
    var isMarketModulePrimeFiltered: Boolean = false

    /** The build question the personal-information screen asks (whether this is the fused app). */
    val configManager: com.cyvafen.pesa.tigoapp.personalinfo.SelfcareConfigManager by lazy {
        com.cyvafen.pesa.tigoapp.personalinfo.SelfcareConfigManager()
    }

    /** Records the settings pages the user opens as bookmarks. */
    val postBookmarkUsecases: com.cyvafen.pesa.tigoapp.personalinfo.PostBookmarkUsecases by lazy {
        com.cyvafen.pesa.tigoapp.personalinfo.PostBookmarkUsecases(firebaseConfig)
    }

    /** The SIM details of the held selfcare reply; null drops them, so they are fetched again. */
    var personalInfo: PersonalinfoData?
        get() = getSelfcare.mResponseSimDetails
        set(value) {
            cachedSelfcare = getSelfcare.copy(mResponseSimDetails = value)
        }

    /** The menu list of the held selfcare reply; setting it keeps the rest of the reply. */
    var selfcareMenus: List<selfcareMenu>
        get() = getSelfcare.listselfcareMenu.orEmpty()
        set(value) {
            cachedSelfcare = getSelfcare.copy(listselfcareMenu = value)
        }

    // Members the shop and IPO screens use.

    /** The bundle offer picked in the shop; the plan and payment screens read and change it. */
    var cachedBuybundleitem: BundleOfferData? = null

    val getcachedBuybundleitem: BundleOfferData
        get() = cachedBuybundleitem ?: BundleOfferData().also { cachedBuybundleitem = it }

    /** The picked bundle offer as the plan-with-contact screen names it. */
    val bundleOfferData: BundleOfferData
        get() = getcachedBuybundleitem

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

    val getOrders: TigoappIPOOrderResponse
        get() = cacheOrders!!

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

    /** Whether the plan is bought for a home-broadband number (the HBB purchase layout). */
    val isHBBSupported: Boolean
        get() = getbuybundleforHBB

    /** The payment flags the TigoPesa payment screen reads; nothing sets them yet. */
    var isLowBalance: Boolean = false

    var isNoMorePinRequired: Boolean = false

    var shouldLinkLine: Boolean = false

    var haveTigopesaAcc: Boolean = false

    /** TigoPesa is hidden when the offer has no MFS offer for the subscriber. */
    val shouldHideTigopesa: Boolean
        get() = getcachedBuybundleitem.de_mfs_self == null

    /** Airtime is offered when the offer has an OCS offer for the subscriber. */
    val shouldShowAirtime: Boolean
        get() = getcachedBuybundleitem.de_ocs_self != null

    /** The ways of paying the server offers for the picked offer. */
    val serverSupportedBundles: List<ProductDetial>?
        get() = getcachedBuybundleitem.productDetail

    /** Marks the picked offer as bought for a home-broadband number. */
    fun hbbProvision(provision: Boolean) {
        cachedbuybundleforHBB = provision
    }

    /** Prices the picked offer by [priceTag] ("OCS_PRICE" airtime, "MFS_PRICE" TigoPesa). */
    fun selectProduct(priceTag: String) {
        getcachedBuybundleitem.isairtime = priceTag == "OCS_PRICE"
        getcachedBuybundleitem.priceTag = priceTag
    }

    /** Picks the server's [product] as the offer to buy. */
    fun selectProduct(product: ProductDetial) {
        getcachedBuybundleitem.selectedOfferId = product.productId
        getcachedBuybundleitem.selectedOfferPrice = product.price
    }

    val selectedbundle: String?
        get() = getcachedBuybundleitem.title

    val bundleName: String
        get() = getcachedBuybundleitem.title.orEmpty()

    val selectedPrice: String?
        get() = getcachedBuybundleitem.price

    val selectedBundlePrice: String
        get() = getcachedBuybundleitem.selectedOfferPrice.toString()

    val subHeader: String?
        get() = getcachedBuybundleitem.validity

    /** The contact the offer is bought for, if one was picked. */
    val recipient: Recipient?
        get() = getcachedBuybundleitem.selectedContact

    val isContactIncluded: Boolean
        get() = recipient?.isEmpty() == false

    val sellingPrice: String?
        get() = getcachedBuybundleitem.price

    val profitOfAgent: String
        get() = getcachedBuybundleitem.commission.orEmpty()

    /** The request values the TigoPesa payment presenter sends, read from the picked offer. */
    val ussdCountryFeeAvailable: Boolean
        get() = preferences.retrievecallFromHBB()

    /** Set while an agent sells the offer from the agent shop (the package is sold, not bought). */
    val ussdPayForUser: Boolean
        get() = preferences.retrievecallFromBuyBundleTigoShop()

    val buyBundle: Boolean
        get() = getcachedBuybundleitem.isBuybundle!!

    /** The offer id (productId of the request): the offer picked for the payment way, else the offer's own. */
    val countryName: String
        get() = (getcachedBuybundleitem.selectedOfferId ?: getcachedBuybundleitem.productId).toString()

    /** Title, description and validity joined with '|' (productDesc of the request). */
    val cryptoOpCode: String
        get() = "${getcachedBuybundleitem.title!!}|${getcachedBuybundleitem.description}|${getcachedBuybundleitem.validity}"

    /** The package code sent as the price tag, and as the package an agent sells. */
    val carrierCode: String
        get() = (getcachedBuybundleitem.selectedOfferId ?: getcachedBuybundleitem.productId)!!

    /** The number the offer is bought for, sanitized; empty when bought for oneself. */
    val plan: String
        get() = tariffCode.orEmpty()

    /** The home-broadband number the offer is bought for. */
    val bundleCode: String
        get() = getHBBMSISDN

    /** The number the offer is bought for or sold to, sanitized; null when none was given. */
    val tariffCode: String?
        get() = getcachedBuybundleitem.recipientNumber.ifEmpty { getcachedBuybundleitem.selectedContact?.number.orEmpty() }
            .takeIf { it.isNotBlank() }?.let(::sanitizePhoneNumber)

    /** When the plan screen last took a typed number (dd-MMM-yyyy HH:mm:ss). */
    var cachedText: String = ""

    /** Set when the IPO screen is shown without the app's navigation; it then builds no menu. */
    var navigationInstanceNull: Boolean = false

    /** The share price the IPO screens quote with, from the user's IPO KYC. */
    val subscriptionFee: String
        get() = cachedIPOKYC?.IPOSharePrice.orEmpty()

    /** Keeps the IPO menu the server sent. */
    fun formMenuDetails(menu: ResponseIPOData) {
        cachedIPO = menu
    }

    /** The whole IPO menu, for a user with an IPO account. */
    fun formActiveMenu(): List<selfcareMenu> = cachedIPO?.listIPOMenu.orEmpty()

    /** The IPO menu rows open to a user without an account: IPO info and KYC details. */
    fun formInactiveMenu(): List<selfcareMenu> = formActiveMenu().filter {
        it.navigation == application.getString(R.string.api_name_ipo_info) ||
            it.navigation == application.getString(R.string.api_name_kyc_details)
    }

    /** Clears the IPO KYC details kept between the KYC screens. */
    inner class IpoKycController {
        /** Drops the KYC details fetched from the server. */
        fun deletePrelistKYC() {
            cachedIPOKYC = null
        }

        /** Drops the proof document given for the KYC. */
        fun deleteDocumentDetails() {
            cachedIPOKYC?.Proof_Type = null
            cachedIPOKYC?.Proof_No = null
        }
    }

    val dbController: IpoKycController by lazy { IpoKycController() }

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

    // Names under which the kyc agent screens read and write state kept above.

    /** The customer's ID number ([getIDProofNumber]) as the line screens write it. */
    var IDProofNumber: String?
        @JvmName("aliasIDProofNumberUpperGet") get() = getIDProofNumber
        @JvmName("aliasIDProofNumberUpperSet") set(value) {
            getIDProofNumber = value ?: ""
        }

    /** The same ID number as the entity screens write it. */
    var iDProofNumber: String?
        @JvmName("aliasIDProofNumberGet") get() = getIDProofNumber
        @JvmName("aliasIDProofNumberSet") set(value) {
            getIDProofNumber = value ?: ""
        }

    /** The national-ID check's temporary id ([getTempID]) as the checks write it. */
    var tempID: String?
        @JvmName("aliasTempIDGet") get() = getTempID
        @JvmName("aliasTempIDSet") set(value) {
            getTempID = value ?: ""
        }

    /** The SIM-swap use case ([getSIMSwapUseCase]) as the diplomat swap writes it. */
    var SIMSwapUseCase: String
        @JvmName("aliasSIMSwapUseCaseUpperGet") get() = getSIMSwapUseCase
        @JvmName("aliasSIMSwapUseCaseUpperSet") set(value) {
            getSIMSwapUseCase = value
        }

    /** The same use case as the swap checks write it. */
    var sIMSwapUseCase: String
        @JvmName("aliasSIMSwapUseCaseGet") get() = getSIMSwapUseCase
        @JvmName("aliasSIMSwapUseCaseSet") set(value) {
            getSIMSwapUseCase = value
        }

    /** Which line update the confirm screens asked for ([getRequestLineUpdate]). */
    var requestLineUpdate: String
        @JvmName("aliasRequestLineUpdateGet") get() = getRequestLineUpdate
        @JvmName("aliasRequestLineUpdateSet") set(value) {
            getRequestLineUpdate = value
        }

    /** The scanned SIM barcode ([getScannedSIMBardcode]) as the line screens write it. */
    var scannedSIMBardcode: String
        @JvmName("aliasScannedSIMBardcodeGet") get() = getScannedSIMBardcode
        @JvmName("aliasScannedSIMBardcodeSet") set(value) {
            getScannedSIMBardcode = value
        }

    /** The scanned SIM number ([getScannedSIMNumberBardcode]) as the swap screens write it. */
    var scannedSIMNumberBardcode: String
        @JvmName("aliasScannedSIMNumberBardcodeGet") get() = getScannedSIMNumberBardcode
        @JvmName("aliasScannedSIMNumberBardcodeSet") set(value) {
            getScannedSIMNumberBardcode = value
        }

    /** The entity officer type ([getEntityOfficerType]) as the entity screens write it. */
    var entityOfficerType: String?
        @JvmName("aliasEntityOfficerTypeGet") get() = getEntityOfficerType
        @JvmName("aliasEntityOfficerTypeSet") set(value) {
            getEntityOfficerType = value ?: ""
        }

    /** The staff member's number ([getFLMSISDN]) as the staff list writes it. */
    var FLMSISDN: String
        @JvmName("aliasFLMSISDNUpperGet") get() = getFLMSISDN
        @JvmName("aliasFLMSISDNUpperSet") set(value) {
            getFLMSISDN = value
        }

    /** The ticked lines of the bulk list ([getListOFCheckedMSISDNBulk]). */
    var listOFCheckedMSISDNBulk: List<String>
        @JvmName("aliasListOFCheckedMSISDNBulkGet") get() = getListOFCheckedMSISDNBulk
        @JvmName("aliasListOFCheckedMSISDNBulkSet") set(value) {
            getListOFCheckedMSISDNBulk = value
        }

    /** The customer's representation type ([getRepresentationType]) as the checks write it. */
    var representationType: String?
        @JvmName("aliasRepresentationTypeGet") get() = getRepresentationType
        @JvmName("aliasRepresentationTypeSet") set(value) {
            getRepresentationType = value ?: ""
        }

    /** The SIM-swap eligibility data ([getEligibilityData]) as the eligibility checks write it. */
    var eligibilityData: EligibilityData
        @JvmName("aliasEligibilityDataGet") get() = getEligibilityData
        @JvmName("aliasEligibilityDataSet") set(value) {
            getEligibilityData = value
        }

    /** Whether the swap goes by national ID ([getisSimSwapNIDA]). */
    var simSwapNIDA: Boolean
        @JvmName("aliasSimSwapNIDAGet") get() = getisSimSwapNIDA
        @JvmName("aliasSimSwapNIDASet") set(value) {
            getisSimSwapNIDA = value
        }

    /** Whether the swap is a visitor's ([getisSimSwapVISITOR]). */
    var simSwapVISITOR: Boolean
        @JvmName("aliasSimSwapVISITORGet") get() = getisSimSwapVISITOR
        @JvmName("aliasSimSwapVISITORSet") set(value) {
            getisSimSwapVISITOR = value
        }

    @JvmName("putSimSwapNIDA")
    fun setSimSwapNIDA(value: Boolean) {
        getisSimSwapNIDA = value
    }

    @JvmName("putSimSwapVISITOR")
    fun setSimSwapVISITOR(value: Boolean) {
        getisSimSwapVISITOR = value
    }

    /** NIDA number the SIM-swap questions screen keeps and later reads back. */
    var simSwapNida: String = ""

    /** Whether the last SIM-swap eligibility check allowed the swap. */
    var simSwapAllowed: Boolean = false

    /** Diplomat flag the SIM-swap eligibility check resets; the same state as getDiplomat. */
    var isDiplomat: Boolean
        get() = getDiplomat
        @JvmName("putIsDiplomat")
        set(value) {
            getDiplomat = value
        }

    // Members the kycb screens use.

    /** The eligibility check's IS_SIMSWAP_APPROVED value ([l1SIMSSwapStatus]) as the swap screen writes it. */
    var is_simswap_required: String?
        get() = l1SIMSSwapStatus
        set(value) {
            l1SIMSSwapStatus = value ?: ""
        }

    /** The eligibility check's REASON code ([l1SIMSSwapReason]) as the swap screen writes it. */
    var REASON_CODE_SIMSWAP: String
        get() = l1SIMSSwapReason
        set(value) {
            l1SIMSSwapReason = value
        }

    /** Whether a damaged SIM may be swapped ([damagedSwapEnabled]) as the swap screen names it. */
    var Is_Damge_SimSwap_Enabled: Boolean
        get() = damagedSwapEnabled
        set(value) {
            damagedSwapEnabled = value
        }

    /** The status the swap screen records when the eligibility check accepts an existing line's swap. */
    val ExistingSimswapAcion: String = "EXISTING_SIMSWAP_ACTION"

    /** The status of the SIM swap in progress, and the one kept to retry it; empty when none. */
    var simswap_status: String = ""

    var simswap_status_retry: String = ""

    /** The transaction reference the eligibility check gave the accepted swap; null when none. */
    var SIMSWAP_REFERNCE_NO: String? = null

    /** Whether the accepted swap still waits for the pre-question answers. */
    var Is_SIM_Swapping_pending: Boolean = false

    /** Whether the customer's line is registered with fingerprints (the eligibility screen found a registration). */
    var isBiometricRegistration: Boolean = false

    /** Whether the holder's finger (or the fingerless answers) passed the national-ID check the swap screen kept ([NIDAResponse]). */
    val Aredy_Register_FingerPrint: Boolean
        get() = NIDAResponse?.statusCode.equals("SC0000", true)

    /** Set when a registered line went the pre-question way (not a direct swap), and when that swap failed. */
    var Aredy_Register_FingerPrint_NonSimswap: Boolean = false

    var Aredy_Register_FingerPrint_NonSimswap_Fialure: Boolean = false

    /** The last SIM-swap eligibility reply with parameters, and when it came (milliseconds, as text). */
    var simSwapEligibilityResponse: com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility? = null

    var simSwapEligibilityTime: String = ""

    /** The text a scan of the SIM pack captured for the eligibility screen (ICCID and MSISDN behind their labels); empty when none. */
    var saveCaptureImage: String = ""

    /** Whether the eligibility screen's national-ID check is still waiting for its reply. */
    var isRequestRunning: Boolean = false

    /**
     * The last national-ID check reply: a SIM-swap check's keeps the line holder's details
     * ([userNIDADataSIMSWAP]); a line check's is the one the line update goes on from ([NIDAResponse]).
     */
    var nidaResponse: Any? = null
        set(value) {
            field = value
            when (value) {
                is com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck ->
                    userNIDADataSIMSWAP = value.respData?.firstOrNull()?.customerDetails
                is ResponseStatusNIDA -> NIDAResponse = value
            }
        }

    /** The registration of the line the swap is for, from the national-ID check. */
    var registrationDTO: com.cyvafen.pesa.domain.api.responses.RegistrationDTOSIMSwap? = null

    /** Whether the upgrade screen puts the kept national ID ([getIDProofNumber]) back into its field when it shows again. */
    var resumeSavedNida: Boolean = false

    /** Whether the national-ID check sent no holder details for a diplomat's line. */
    val diplomatDataMissing: Boolean
        get() = userNIDADataSIMSWAP == null

    /** Keeps the device's last known position (network, else GPS) as the latitude and longitude the KYC requests send. */
    fun refreshLocation() {
        val manager = application.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager ?: return
        val location = try {
            manager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
                ?: manager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
        } catch (e: SecurityException) {
            null
        } ?: return
        preferences.saveLatitude(location.latitude.toString())
        preferences.saveLongitude(location.longitude.toString())
    }

    /** Forgets the last eligibility reply and what the swap screens read from it, before a new reply is read. */
    fun resetSimSwapData() {
        simSwapEligibilityResponse = null
        l1SIMSSwapStatus = ""
        l1SIMSSwapReason = ""
        simSwapNida = ""
    }



    // Members the kyc registration screens use.

    /** The national-ID number scanned or typed in the registration flow. */
    @get:JvmName("getscannedNIDABardcodeAlias") @set:JvmName("setscannedNIDABardcodeAlias")
    var scannedNIDABardcode: String
        get() = getScannedNIDABardcode
        set(value) { getScannedNIDABardcode = value }

    /** The SIM card number sent to the customer by SMS after registration. */
    var SMSICCID: String = "-"
    @get:JvmName("getsMSICCIDAlias") @set:JvmName("setsMSICCIDAlias")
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
    @get:JvmName("getsMSMSISDNAlias") @set:JvmName("setsMSMSISDNAlias")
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
    @get:JvmName("getsMSPINAlias") @set:JvmName("setsMSPINAlias")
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
    @get:JvmName("getsMSPUKAlias") @set:JvmName("setsMSPUKAlias")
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
    @get:JvmName("getreRegAccessTokenAlias") @set:JvmName("setreRegAccessTokenAlias")
    var reRegAccessToken: String?
        get() = getReRegAccessToken
        set(value) { getReRegAccessToken = value ?: "" }

    /** The code of the number reserved for the customer (NNIM). */
    @get:JvmName("getreservecodeAlias") @set:JvmName("setreservecodeAlias")
    var reservecode: String
        get() = getReservCode
        set(value) { getReservCode = value }
    @JvmName("putReservecode")
    fun setReservecode(value: String) {
        getReservCode = value
    }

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

    /** The event type of the diplomat registration. */
    @get:JvmName("getdiplomatEventTypeAlias") @set:JvmName("setdiplomatEventTypeAlias")
    var diplomatEventType: String?
        get() = getDiplomatEventType
        set(value) { getDiplomatEventType = value }

    /** The onboarding screen the agent came from (e.g. TLOnboard). */
    var cachedScreenName: String = ""
    val getScreenName: String
        get() = cachedScreenName

    /** The customer's signature image (Base64) of the registration flow. */
    var cachedSignature: String = ""
    val getSignature: String
        get() = cachedSignature

    /** The team leader's signature image (Base64) of the onboarding contract. */
    var cachedTLSignature: String = ""
    val getTLSignature: String
        get() = cachedTLSignature

    /** The finger of the parent chosen for a minor's registration. */
    @get:JvmName("getcachedParentSelectedFingerAlias") @set:JvmName("setcachedParentSelectedFingerAlias")
    var cachedParentSelectedFinger: String
        get() = getParentSelectedFinger
        set(value) { getParentSelectedFinger = value }

    /** The code scanned from a Cyvanor device's QR label. */
    @get:JvmName("getcyvanorQRCodeAlias") @set:JvmName("setcyvanorQRCodeAlias")
    var cyvanorQRCode: String
        get() = getCyvanorQRCode
        set(value) { getCyvanorQRCode = value }

    /** The id the retailer device details call returned. */
    var deviceDetailsID: String = ""
    val getDeviceDetailsID: String
        get() = deviceDetailsID

    /** Whether a visitor (passport) is being registered. */
    var visitorRegistration: Boolean = false
    val getVisitorRegistration: Boolean
        get() = visitorRegistration
    @JvmName("putVisitorRegistration")
    fun setVisitorRegistration(value: Boolean) {
        visitorRegistration = value
    }

    /** Whether a visitor (passport) is being re-registered. */
    @get:JvmName("getvisitorRERegistrationAlias") @set:JvmName("setvisitorRERegistrationAlias")
    var visitorRERegistration: Boolean
        get() = getVisitorRERegistration
        set(value) { getVisitorRERegistration = value }

    /** Whether a SIM is being re-registered. */
    @get:JvmName("getreRegisterationAlias") @set:JvmName("setreRegisterationAlias")
    var reRegisteration: Boolean
        get() = getreRegisteration
        set(value) { getreRegisteration = value }
    @JvmName("putReRegisteration")
    fun setReRegisteration(value: Boolean) {
        getreRegisteration = value
    }

    /** Whether the agent re-registers their own SIM. */
    var selfreRegisteration: Boolean = false
    val getSelfreRegisteration: Boolean
        get() = selfreRegisteration

    /** Whether an agent is being onboarded. */
    @get:JvmName("getonboardRegisterationAlias") @set:JvmName("setonboardRegisterationAlias")
    var onboardRegisteration: Boolean
        get() = getonboardRegisteration
        set(value) { getonboardRegisteration = value }

    /** Whether a minor is being registered. */
    @get:JvmName("getminorRegisterationAlias") @set:JvmName("setminorRegisterationAlias")
    var minorRegisteration: Boolean
        get() = getminorRegisteration
        set(value) { getminorRegisteration = value }
    @JvmName("putMinorRegisteration")
    fun setMinorRegisteration(value: Boolean) {
        getminorRegisteration = value
    }

    /** Whether a diplomat is being registered. */
    @get:JvmName("getdiplomatAlias") @set:JvmName("setdiplomatAlias")
    var diplomat: Boolean
        get() = getDiplomat
        set(value) { getDiplomat = value }

    /** Whether the flow registers an additional SIM. */
    @get:JvmName("getregisterASimAlias") @set:JvmName("setregisterASimAlias")
    var registerASim: Boolean
        get() = getRegisterASim
        set(value) { getRegisterASim = value }

    /** Whether the customer takes an additional SIM. */
    var additionalSIM: Boolean = false
    val getisAdditionalSIM: Boolean
        get() = additionalSIM

    /** Whether the agent's own national ID was verified. */
    var selfNIDAVerified: Boolean = false

    /** Whether the customer being handled is an agent. */
    @get:JvmName("getisAgentAlias") @set:JvmName("setisAgentAlias")
    var isAgent: Boolean
        get() = getisAgent
        set(value) { getisAgent = value }

    /** Whether a corporate entity is being registered. */
    @get:JvmName("getcorporateRegisterationAlias") @set:JvmName("setcorporateRegisterationAlias")
    var corporateRegisteration: Boolean
        get() = getCorporateRegisteration
        set(value) { getCorporateRegisteration = value }

    /** Whether an institution entity is being registered. */
    @get:JvmName("getinstitutionEntityRegisterationAlias") @set:JvmName("setinstitutionEntityRegisterationAlias")
    var institutionEntityRegisteration: Boolean
        get() = getInstitutionEntityRegisteration
        set(value) { getInstitutionEntityRegisteration = value }

    /** Whether a diplomatic institution is being registered. */
    @get:JvmName("getdiplomatInstitutionEntityRegisterationAlias") @set:JvmName("setdiplomatInstitutionEntityRegisterationAlias")
    var diplomatInstitutionEntityRegisteration: Boolean
        get() = getDiplomatInstitutionEntityRegisteration
        set(value) { getDiplomatInstitutionEntityRegisteration = value }

    /** Whether an entity's officer is being updated. */
    @get:JvmName("getupdateEntityOfficerAlias") @set:JvmName("setupdateEntityOfficerAlias")
    var updateEntityOfficer: Boolean
        get() = getUpdateEntityOfficer
        set(value) { getUpdateEntityOfficer = value }

    /** The kind of SIM chosen in the registration flow (0 or 1). */
    var SIMType: Int = 0
    @get:JvmName("getsIMTypeAlias") @set:JvmName("setsIMTypeAlias")
    var sIMType: Int
        get() = SIMType
        set(value) { SIMType = value }
    @JvmName("putSIMType")
    fun setSIMType(value: Int) {
        SIMType = value
    }

    /** The numbers the server offered last for the customer to choose. */
    @get:JvmName("getlastNNIMNumberAlias") @set:JvmName("setlastNNIMNumberAlias")
    var lastNNIMNumber: Array<String>
        get() = getLastNNIMNumber
        set(value) { getLastNNIMNumber = value }

    /** The customer's details from the national-ID registry (nidaDetails). */
    var userNidaDetails: RegistrationNidaDetails = RegistrationNidaDetails()
    val getUserNidaDetails: RegistrationNidaDetails
        get() = userNidaDetails
    @JvmName("putUserNidaDetails")
    fun setUserNidaDetails(value: RegistrationNidaDetails) {
        userNidaDetails = value
    }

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

    /** The interactor of the national-ID and SIM calls the registration screens share. */
    val fingerPrintInterator: FingerPrintInterator by lazy { FingerPrintInterator(api, preferences) }

    /** The same as [fingerPrintInterator], as the connection screen names it. */
    val fingerPrintInteractor: FingerPrintInterator
        get() = fingerPrintInterator

    /** The agent's own number (the retailer of the registrations), as the preferences keep it. */
    val cachedRetailerMsisdn: String
        get() = preferences.retrieveMsisdn()

    /** The finger chosen for the last national-ID capture (R1…L5). */
    var cachedSelectedFinger: String = ""

    /** Whether the camera is open for a scan the wallet or PIN change started. */
    var cameraOpenForAptScan: Boolean = false

    /** Whether a registration is under way on the connection screen. */
    var registrationInProgress: Boolean = false

    /** The kind of ID the customer showed (NIDA or PASSPORT). */
    var IDProofType: String = ""
    @JvmName("putIDProofType")
    fun setIDProofType(value: String) {
        IDProofType = value
    }

    /** The last national-ID verification reply of the connection screen. */
    var NIDAResponse: ResponseStatusNIDA? = null
    @JvmName("putNIDAResponse")
    /** Keeps a passed national-ID check's reply, with the temporary id and access token the registration call is sent with. */
    fun setNIDAResponse(value: ResponseStatusNIDA) = nidaSuccessAction(value)

    /** How many fingerless (question) rounds the current verification went through. */
    var fleslessCount: Int = 0
    @JvmName("putFleslessCount")
    fun setFleslessCount(value: Int) {
        fleslessCount = value
    }

    /** The customer's number the MSISDN confirmation screen works on. */
    var MSISDN: String = ""

    /** The number kept aside while the confirmation screen shows another (restored from it later). */
    var tempMsisdn: String = ""

    /** Whether the MSISDN confirmation screen was already shown in this flow. */
    var MsisdnDetailsFrag: Boolean = false

    /** Whether the confirmation screen must post the details call when it shows again. */
    var postcall: Boolean = false

    /** Whether the ID type was chosen by tapping its card on the confirmation screen. */
    var typeTapCard: Boolean = false

    /** Whether the customer's confirmed details were modified. */
    var IsModefied: Boolean = false

    /** Whether the customer's ID image was captured on the confirmation screen. */
    var imagecheck: Boolean = false

    /** Whether the customer's ID must be verified when the confirmation screen shows again. */
    var verifyid: Boolean = false

    /** Whether the confirmation screen was reached from the parent's (minor) details. */
    var fromParent: Boolean = false

    /** Whether the ID card was tapped after the details call. */
    var tapId: Boolean = false

    /** Caches whether the onboarded number belongs to an agent (the agent check's isAgent). */
    @JvmName("putCachedisAgent")
    fun setCachedisAgent(value: Boolean) {
        getisAgent = value
    }

    /** The language the customer chose for the SIM's messages ("1" English, "2" Swahili). */
    var customerLanguage: String = ""
    @JvmName("putLanguage")
    fun setLanguage(value: String) {
        customerLanguage = value
    }

    /** Reads a registration value by its key, as the user-details confirmation does (`byKey { it.msisdnnum }`). */
    inline fun <T> byKey(key: (RegistrationKeys) -> T): T = key(RegistrationKeys(this))

    /** Forgets the national-ID verification of the flow after a failed call, so it starts again. */
    fun resetNidaVerification() {
        nIDAVerified = false
        tempID = null
        NIDAAccessToken = null
        NIDAResponse = null
    }

    // Members the money screens use.
    /** The government QR flags the main screens set, as the code screens read them. */
    val getisGovtQR: Boolean get() = cachedisGovtQR
    val getisGovtQRCalled: Boolean get() = cachedisGovtQRCalled
    @JvmName("putCachedisGovtQRCalled")
    fun setCachedisGovtQRCalled(value: Boolean) {
        cachedisGovtQRCalled = value
    }
    /** The government bill read from the scanned QR code or typed control number. */
    var govermentQRCodeTagData: GovermentQRCodeTag = GovermentQRCodeTag()
    val getGovermentQRCodeTagData: GovermentQRCodeTag get() = govermentQRCodeTagData
    @JvmName("putGovermentQRCodeTagData")
    fun setGovermentQRCodeTagData(value: GovermentQRCodeTag) {
        govermentQRCodeTagData = value
    }

    // Members the kycc screens use.
    /** The visitor's names on the registration entry; blanked each time that screen opens. */
    var visitorFirstName: String = ""
    var visitorMiddleName: String = ""
    var visitorLastName: String = ""
    var visitorAppName: String = ""
    var visitorMotherName: String = ""

    /** The agent-settings response the registration entry reads its scanner switches from (the bundled country list stands in when none is held). */
    var accountBalanceRespose: JSONObject? = null

    /** The PB and Mantra scanner switches ([getPbKillSwitch], [getMantraKillSwitch]); null when none came. */
    val pbKillSwitch: Boolean?
        get() = getPbKillSwitch()
    val mantraKillSwitch: Boolean?
        get() = getMantraKillSwitch()

    /** Whether the registration entry shows the customer's number: a visitor's registration checks it before the scan. */
    val changeWalletStatus: Boolean
        get() = visitorRegistration
    var changePinStatus: Boolean = false

    /** Whether the registration entry changes the account name (visitor section only). */
    var changeAccountName: Boolean = false

    /** Whether the customer's number on the registration entry is the retailer's own and locked. */
    var msisdnEdit: Boolean = false

    /** The retailer's number as the registration entry reads it ([cachedRetailerMsisdn]). */
    val retailerMSISDN: String
        get() = cachedRetailerMsisdn

    /** The label of the ID field (NIDA or visitor) the registration entry shows. */
    var textnida: String = ""

    /** Whether a visitor (passport) rather than a NIDA holder is being entered; the visitor entries set [visitorRegistration] / [visitorRERegistration]. */
    var isVisitor: Boolean
        get() = visitorRegistration || getVisitorRERegistration
        set(value) { visitorRegistration = value }

    /** Whether the app shows a right-to-left language. */
    val isRtl: Boolean
        get() = application.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

    /** Whether the last scan started on the registration entry was a NIDA card scan. */
    var isNidaScan: Boolean = false

    /** Visitor or NIDA entry with the customer's number shown (wallet change). */
    val isVisitorWithMsisdn: Boolean
        get() = isVisitor && changeWalletStatus
    val isNidaWithMsisdn: Boolean
        get() = !isVisitor && changeWalletStatus

    /** Forgets the NIDA details of an earlier customer before a new ID is entered. */
    fun clearNidaDetails() {
        userNidaDetails = RegistrationNidaDetails()
    }

    /** Whether the entered ID has been verified ([nIDAVerified]). */
    fun setIDProofVerified(value: Boolean) {
        nIDAVerified = value
    }

    /** The lists and counts the registration entry fills its country, region, district and ward pickers from. */
    fun getCountryCount(): Int = cachedCountryList.size
    @JvmName("cachedCountryListOrdered")
    fun getCachedCountryList(): ArrayList<String> = getCountryList
    fun getCountryTempList(): JSONArray? = cachedCountryObject?.optJSONArray("Country")
    fun getRegionCount(): Int = cachedRegionList.size
    @JvmName("cachedRegionListOrdered")
    fun getCachedRegionList(): ArrayList<String> = getRegionList
    fun getRegionTempList(): JSONArray? = cachedAllRegionObject?.optJSONArray("All_Region")
    fun getDistrictTempList(): JSONArray? = cachedRegionObject?.optJSONArray("Region_District")
    fun getPostalTempList(): JSONArray? = cachedAllRegionObject?.optJSONArray("All_Region")

    /** The agent's own region, preselected and locked in the region picker when set. */
    fun getSelectedRegion(): String = preferences.retrieveRegionName()
    fun getRegionPosition(): String = preferences.retrieveRegionName()

    /** The diplomat customer's number as typed on the diplomat registration. */
    var customerMsisdn: String = ""

    /** Whether images were captured on the diplomat registration (leaving the image step then asks first). */
    var diplomatImagesCaptured: Boolean = false
    val screenFlag: Boolean
        get() = diplomatImagesCaptured

    /** Forgets the diplomat customer of an earlier lookup. */
    fun clearDiplomatDetails() {
        customerMsisdn = ""
    }

    /** Forgets the images captured for an earlier diplomat customer. */
    fun clearCustomerImages() {
        diplomatImagesCaptured = false
    }

    /** The retailer's number as the NIDA checks send it ([cachedRetailerMsisdn]). */
    val retailerMsisdn: String
        get() = cachedRetailerMsisdn

    /** The retailer's name the NIDA checks send (the agent's user name). */
    val cachedNidaParam: String
        get() = preferences.retrieveUserName()

    /** The customer's number as last read from the registration entry (leading zero dropped). */
    var cachedCustomerNumber: String = ""

    /** The minor types the agent may register ([whiteListData]'s MinorRegistration: "Minor", "Visitor", "Diplomat"). */
    fun canRegisterNidaMinor(): Boolean = canRegisterMinor("Minor")
    fun canRegisterVisitorMinor(): Boolean = canRegisterMinor("Visitor")
    fun canRegisterDiplomatMinor(): Boolean = canRegisterMinor("Diplomat")
    private fun canRegisterMinor(type: String): Boolean =
        whiteListData.whiteList?.minorRegistration?.any { it.equals(type, ignoreCase = true) } == true

    /** The parent found by the minor registration's number lookup: number ([parentMSISDN]) and ID proof. */
    var parentMsisdn: String?
        get() = parentMSISDN
        set(value) { parentMSISDN = value ?: "" }
    var parentIdNumber: String = ""

    /** Keeps the parent of the minor registration from the number lookup's first entry. */
    fun saveParentDetails(response: ResponseStatusSIMNidaCheck) {
        val registration = response.respData?.firstOrNull()?.registrationDTO
        parentMsisdn = registration?.msisdn ?: registration?.customerMsisdn
        parentIdNumber = registration?.proofNumber ?: ""
        // The parent's finger is verified against this ID (the minor screen's verifyNida sends IDProofNumber).
        getIDProofNumber = parentIdNumber
    }

    /** The agent's own number, as the minor registration's eligibility check sends it. */
    val agentMsisdn: String
        get() = cachedRetailerMsisdn

    /** Whether the last fingerless NIDA request was the first of its series (NIDA007) or a follow-up (NIDA009). */
    var cachedFirstFingerlessRequest: Boolean = false
    @JvmName("putCachedFirstFingerlessRequest")
    fun setCachedFirstFingerlessRequest(value: Boolean) {
        cachedFirstFingerlessRequest = value
    }

    /** Whether the last fingerless answer is being sent again (NIDA011). */
    var cachedNidaRetry: Boolean = false
    @JvmName("putCachedNidaRetry")
    fun setCachedNidaRetry(value: Boolean) {
        cachedNidaRetry = value
    }

    /** Tells the user the agent's session ran out during a NIDA check. */
    fun sessionExpired(fragment: Fragment) {
        fragment.context?.let { Toast.makeText(it, "Session Expired", Toast.LENGTH_LONG).show() }
    }
    fun onSessionExpired(fragment: Fragment) = sessionExpired(fragment)

    /** Logs how a NIDA check failed (the screens show their own dialog). */
    fun onNidaHttpError() = logError(Tag(Layer.INTERACTOR, this)) { "NIDA check failed: HTTP error" }
    fun onNidaIoError() = logError(Tag(Layer.INTERACTOR, this)) { "NIDA check failed: I/O error" }
    fun onNidaRequestError() = logError(Tag(Layer.INTERACTOR, this)) { "NIDA check failed: request error" }
    fun onNidaUnknownError() = logError(Tag(Layer.INTERACTOR, this)) { "NIDA check failed: no message" }

    // Members the kycd screens use.

    /** The agent's own number as the national-ID check screens read it ([cachedRetailerMsisdn]). */
    @JvmName("readCachedNIDARetailerMSISDN")
    fun getCachedNIDARetailerMSISDN(): String = cachedRetailerMsisdn

    /** The agent's name as the preferences keep it. */
    @JvmName("readCachedRetailerName")
    fun getCachedRetailerName(): String = preferences.retrieveUserName()

    /** The agent's user type (the registration's retailer type) as the preferences keep it. */
    @JvmName("readselectedUserType")
    fun getselectedUserType(): String = preferences.retrieveUserType()

    /** The national-ID number of the flow ([getScannedNIDABardcode]) the check screens prefill. */
    @JvmName("readNIDAValue")
    fun getNIDAValue(): String = getScannedNIDABardcode

    /** The customer's ID number ([getIDProofNumber]) as the check screens call it. */
    @JvmName("readIDProofNumber")
    fun getIDProofNumber(): String = getIDProofNumber

    /** Whether the fingerprint PIN is on: then the capture goes to the Morpho device whatever is attached. */
    var pinValueFp: Boolean = false

    @JvmName("readCachedPinValueFp")
    fun getCachedPinValueFp(): Boolean = pinValueFp

    /** The same flag as [pinValueFp], as the check screen reads it when its view is made. */
    @JvmName("readCachedPinValue")
    fun getCachedPinValue(): Boolean = pinValueFp

    /** The PB and Mantra scanner switches of the server's agent app configuration; null when none came. */
    @JvmName("readPbKillSwitch")
    fun getPbKillSwitch(): Boolean? = getCachedParameters.agentAppConfigs?.pbKillSwitch

    @JvmName("readMantraKillSwitch")
    fun getMantraKillSwitch(): Boolean? = getCachedParameters.agentAppConfigs?.mantraKillSwitch

    /** Whether a national-ID operation (verification or fingerless round) is under way on the check screen. */
    var cachedNIDAOpFlag: Boolean = false

    @JvmName("putCachedNIDAOpFlag")
    fun setCachedNIDAOpFlag(value: Boolean) {
        cachedNIDAOpFlag = value
    }

    /** Where the ID of the bulk (company) flow came from ("scannedBulididIDP" when scanned or typed on the check screen). */
    var cachedBulididOP: String = ""

    @JvmName("putCachedBulididOP")
    fun setCachedBulididOP(value: String) {
        cachedBulididOP = value
    }

    /** Keeps the finger chosen for the capture ([cachedParentSelectedFinger]). */
    fun setCachedParentSelectedFinger(value: String) {
        cachedParentSelectedFinger = value
    }

    /** The interactor of the national-ID calls ([fingerPrintInterator]) as the check screens ask for it. */
    @JvmName("readFingerprintResponse")
    fun getFingerprintResponse(): FingerPrintInterator = fingerPrintInterator

    @JvmName("readFingerPrintValidateResponse")
    fun getFingerPrintValidateResponse(): FingerPrintInterator = fingerPrintInterator

    /** The customer's name the national-ID check returned. */
    var cachedNidaName: String = ""

    @JvmName("putCachedNidaName")
    fun setCachedNidaName(value: String) {
        cachedNidaName = value
    }

    /** The language the customer chose ([customerLanguage]) as the fingerless question call sends it. */
    @JvmName("readSelectedLanguage")
    fun getSelectedLanguage(): String = customerLanguage

    /** The parent's number of a minor's registration. */
    var parentMSISDN: String = ""

    @JvmName("readParentMSISDN")
    fun getParentMSISDN(): String = parentMSISDN

    /** Whether the agent left the last check screen with its cancel button. */
    var cancelButtonClicked: Boolean = false

    fun cancelButtonClickValue(value: Boolean) {
        cancelButtonClicked = value
    }

    /** Ends the agent's session after the server said it expired: the token goes and the app starts again at its launcher. */
    fun handleSessionTimeout(fragment: Fragment) {
        preferences.saveToken("")
        val activity = fragment.activity ?: return
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        activity.finish()
    }

    /** Tells the agent on the main screen that the session expired; OK ends it ([handleSessionTimeout]'s way). */
    fun showSessionExpireDialog() {
        val activity = cachedMainActivity ?: return
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.session_expired))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                preferences.saveToken("")
                activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                    activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
                activity.finish()
            }
            .show()
    }

    /** The inactivity clock the main screen checks ([LAST_TIME_STAMP]): reset() stamps now as the last interaction. */
    val sessionTimer = SessionTimer()

    /** The inactivity clock of [sessionTimer]. */
    inner class SessionTimer {
        fun reset() = setLAST_TIME_STAMP(SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date()))
    }

    /** The fingerprint-PIN flag ([pinValueFp]) as the verify-details screen checks it before choosing a reader. */
    val setFingerprintDeviceServicecheck: Boolean
        get() = pinValueFp

    /** The reader switches ([getPbKillSwitch], [getMantraKillSwitch]) as the verify-details screen reads them. */
    fun fpPbKillSwitch(): Boolean? = getPbKillSwitch()

    fun fpMantraKillSwitch(): Boolean? = getMantraKillSwitch()

    /** The national-ID check's temporary id ([getTempID]). */
    fun tempPINId(): String = getTempID

    /** The customer's number and national ID the verify-details screen prefills and sends. */
    fun ninInputMsisdn(): String = MSISDN

    fun ninInputNin(): String = getScannedNIDABardcode

    fun verifyNidaCustomerMsisdn(): String = MSISDN

    fun verifyNidaCustomerNin(): String = getScannedNIDABardcode

    /** The agent's number and name the bar request is sent under. */
    fun verifyNidaAgentMsisdn(): String = cachedRetailerMsisdn

    fun verifyNidaAgentName(): String = preferences.retrieveUserName()

    /** The interactor ([fingerPrintInterator]) the bar request goes through. */
    fun verifyNidaAutoBarResponse(): FingerPrintInterator = fingerPrintInterator

    /** Marks the national-ID operation of the screen as under way ([cachedNIDAOpFlag]). */
    fun validationAction() {
        cachedNIDAOpFlag = true
    }

    fun loadProgressState() {
        cachedNIDAOpFlag = true
    }

    /** The reservation code of a number held for the customer ([getReservCode]); empty when none. */
    fun reserveCode(): String = getReservCode

    fun reserveInput(): String = getReservCode

    /** Tells the agent the session expired and ends it ([handleSessionTimeout]). */
    fun toastSessionExpired(fragment: Fragment) {
        fragment.context?.let { Toast.makeText(it, R.string.session_expired, Toast.LENGTH_LONG).show() }
        handleSessionTimeout(fragment)
    }

    /** The finger the national-ID check asked for ([cachedParentSelectedFinger]), as each finger's prompt compares it. */
    fun fpDialogR1(): String = cachedParentSelectedFinger
    fun fpDialogErrorR1(): String = cachedParentSelectedFinger
    fun fpDialogR2(): String = cachedParentSelectedFinger
    fun fpDialogErrorR2(): String = cachedParentSelectedFinger
    fun fpDialogR3(): String = cachedParentSelectedFinger
    fun fpDialogErrorR3(): String = cachedParentSelectedFinger
    fun fpDialogR4(): String = cachedParentSelectedFinger
    fun fpDialogErrorR4(): String = cachedParentSelectedFinger
    fun fpDialogR5(): String = cachedParentSelectedFinger
    fun fpDialogErrorR5(): String = cachedParentSelectedFinger
    fun fpDialogL1(): String = cachedParentSelectedFinger
    fun fpDialogErrorL1(): String = cachedParentSelectedFinger
    fun fpDialogL2(): String = cachedParentSelectedFinger
    fun fpDialogErrorL2(): String = cachedParentSelectedFinger
    fun fpDialogL3(): String = cachedParentSelectedFinger
    fun fpDialogErrorL3(): String = cachedParentSelectedFinger
    fun fpDialogL4(): String = cachedParentSelectedFinger
    fun fpDialogErrorL4(): String = cachedParentSelectedFinger

    // The registration national-ID screen's lookups: the values it prefills and sends.
    val msisdnLookup: String
        get() = MSISDN
    val idLookup: String
        get() = getScannedNIDABardcode
    val ninIdLookup: String
        get() = getIDProofNumber
    val ninMsisdnLookup: String
        get() = MSISDN
    val idProofLookup: String
        get() = getIDProofNumber
    /** Whether the customer takes an additional SIM, so a reason and the eligibility check are needed. */
    val simReasonLookup: Boolean
        get() = additionalSIM
    val callVerifyFlagLookup: Boolean
        get() = additionalSIM
    val localeLookup: Locale?
        get() = currentLanguage
    val dropDownLocaleLookup: Locale?
        get() = currentLanguage
    val pbPresenceLookup: Boolean?
        get() = getPbKillSwitch()
    val mantraPresenceLookup: Boolean?
        get() = getMantraKillSwitch()
    /** The fingerprint-PIN flag ([pinValueFp]): capture goes to the Morpho device. */
    val recheckFlagLookup: Boolean
        get() = pinValueFp
    val fingerprintFlagLookup: Boolean
        get() = pinValueFp
    /** The agent's number, name and place the registration calls are sent under. */
    val createdByLookup: String
        get() = cachedRetailerMsisdn
    val ninParamsLookup: String?
        get() = cachedRetailerMsisdn
    val finalMsisdnLookup: String
        get() = cachedRetailerMsisdn
    val nidaParamLookup: String
        get() = preferences.retrieveUserName()
    val remoteIpLookup: String
        get() = preferences.retrieveIPAddress()
    val latitudeLookup: String
        get() = preferences.retrieveLatitude()
    val longitudeLookup: String
        get() = preferences.retrieveLongitude()
    val fingerIntLookup: FingerPrintInterator
        get() = fingerPrintInterator
    val accountResponseLookup: FingerPrintInterator
        get() = fingerPrintInterator

    /** The ID shown at a scan is a national ID. */
    val scanStartAction: Unit
        get() {
            IDProofType = "NIDA"
        }

    /** Keeps a passed national-ID verification: its reply, temporary id and access token. */
    fun nidaSuccessAction(response: ResponseStatusNIDA) {
        nIDAVerified = true
        NIDAResponse = response
        tempID = response.tempId
        NIDAAccessToken = response.accessToken
    }

    /** A fingerless (question) round starts anew or goes on ([fleslessCount]). */
    val nidaFlessStartAction: Unit
        get() {
            fleslessCount = 0
        }
    val nidaFlessStopAction: Unit
        get() {
            fleslessCount += 1
        }

    /** The registration screen's call outcomes: each counts as activity on the inactivity clock ([sessionTimer]); an expired session is told. */
    val nidaRetryAction: Unit
        get() = sessionTimer.reset()
    val httpErrorAction: Unit
        get() = sessionTimer.reset()
    val ioErrorAction: Unit
        get() = sessionTimer.reset()
    val genericErrorAction: Unit
        get() = sessionTimer.reset()
    val nullErrorAction: Unit
        get() = sessionTimer.reset()
    val sessionErrorAction: Unit
        get() = showSessionExpireDialog()

    /** The device place and agent name the fingerless re-registration check sends. */
    val flessParamLookup1: String
        get() = preferences.retrieveIPAddress()
    val flessParamLookup2: String
        get() = preferences.retrieveLongitude()
    val flessParamLookup3: String
        get() = preferences.retrieveLatitude()
    val flessParamLookup4: String
        get() = preferences.retrieveUserName()

    /** What the registration check's error dialog does when closed: 1 verifies again, 4 reopens the fingers, 3 leaves; 0 only closes. */
    var errorDialogClickAction: Int? = 0

    /** The registration's call outcomes count as activity on the inactivity clock ([sessionTimer]). */
    val tracker: Unit
        get() = sessionTimer.reset()

    /** After the server said the session expired: the agent signs in again ([handleSessionTimeout]). */
    fun changePassword(fragment: Fragment) = handleSessionTimeout(fragment)

    /** Keeps the customer's registry details of the national-ID details call ([userNidaDetails]). */
    fun updateTrackerDetails(details: ResponseRegistrationNidaDetails) {
        details.responseMap?.respData?.firstOrNull()?.let { userNidaDetails = it }
    }

    /** The language in use ([currentLanguage]). */
    val locale: Locale?
        get() = currentLanguage

    /** The fingerprint-PIN flag ([pinValueFp]) as the user-details screen checks it. */
    val fingerServiceStatus: Boolean?
        get() = pinValueFp

    // The bulk (company) upload screen's values.
    /** The PB and Mantra reader switches ([getPbKillSwitch], [getMantraKillSwitch]). */
    val isPbToggleEnable: Boolean?
        get() = getPbKillSwitch()
    val mantraToggleEnable: Boolean?
        get() = getMantraKillSwitch()

    /** The agent's number ([cachedRetailerMsisdn]), the picked officer's type and ID number, as the upload screen asks for them. */
    @Suppress("UNCHECKED_CAST")
    fun <T> retailerMsisdn(): T = cachedRetailerMsisdn as T

    @Suppress("UNCHECKED_CAST")
    fun <T> preloadMsisdn(): T = getEntityOfficerType as T

    @Suppress("UNCHECKED_CAST")
    fun <T> idproofNumer(): T = getIDProofNumber as T

    /** The interactor of the national-ID and entity calls ([fingerPrintInterator]). */
    fun fingerPrintInterator(): FingerPrintInterator = fingerPrintInterator

    @JvmName("readFingerPrintInterator")
    fun getFingerPrintInterator(): FingerPrintInterator = fingerPrintInterator

    /** The customer's number the screen works on ([MSISDN]). */
    val mobileNumber: String
        get() = MSISDN

    /** The fingerprint-PIN flag ([pinValueFp]): capture goes to the Morpho device. */
    val isMorphoDevice: Boolean
        get() = pinValueFp

    /** The parent's captured finger image (Base64) of a minor's registration; empty when none. */
    var cachedParentFingerImage: String = ""

    /** The agent's number (without its country code) and the reference of the last national-ID check it made. */
    var cachedMSISDN: String = ""
    var cachedReferenceCode: String = ""

    fun setCachedmsisdn(msisdn: String, uniqueTransId: String) {
        cachedMSISDN = msisdn
        cachedReferenceCode = uniqueTransId
    }

    /** The parent's number of a minor's registration ([parentMSISDN]). */
    val cachedParentMSISDN: String
        get() = parentMSISDN

    /** Signs the agent out after the server said the session expired ([handleSessionTimeout]). */
    fun logout(fragment: Fragment) = handleSessionTimeout(fragment)

    // The MSISDN confirmation (national-ID check) screens' values.
    /** The agent (the provider of the line update): number with its country code, and name. */
    @JvmName("readProviderMSISPNumber")
    fun getProviderMSISPNumber(): String = cachedRetailerMsisdn

    @JvmName("readProviderFullName")
    fun getProviderFullName(): String = preferences.retrieveUserName()

    /** The customer's number (the line picked on the list, [getScannedSIMBardcode]) and ID number ([getIDProofNumber]) being confirmed. */
    @JvmName("readCachedNIDAMSISDN")
    fun getCachedNIDAMSISDN(): String = getScannedSIMBardcode

    @JvmName("readCachedNIDANIN")
    fun getCachedNIDANIN(): String = getIDProofNumber

    @JvmName("readCachedSavedNIN")
    fun getCachedSavedNIN(): String = getIDProofNumber

    /** The kind of SIM chosen ([SIMType]) as text. */
    @JvmName("readCachedSIMType")
    fun getCachedSIMType(): String = SIMType.toString()

    /** The language in use ([currentLanguage]). */
    @JvmName("readLocaleIDTemp")
    fun getLocaleIDTemp(): Locale? = currentLanguage

    /** The reader switches ([getPbKillSwitch], [getMantraKillSwitch]) as the bulk check names them. */
    @JvmName("readPBKIllSwitch")
    fun getPBKIllSwitch(): Boolean? = getPbKillSwitch()

    @JvmName("readMantraKIllSwitch")
    fun getMantraKIllSwitch(): Boolean? = getMantraKillSwitch()

    /** The service provider of the line being confirmed (4 for this operator). */
    var providerType: Int = 0

    @JvmName("putProviderType")
    fun setProviderType(value: Int) {
        providerType = value
    }

    /** The fingerprint-PIN flag ([pinValueFp]): capture goes to the Morpho device. */
    @JvmName("readPrefMorphomismatch")
    fun getPrefMorphomismatch(): Boolean = pinValueFp

    fun addMachine(): Boolean = pinValueFp

    /** The customer's number and ID as the bulk check keeps them ([MSISDN], [setIDProofNumber]). */
    fun setCachedMSISPNumber(value: String) {
        MSISDN = value
    }

    fun setCachedIDProofNumber(value: String) = setIDProofNumber(value)

    /** The national-ID check's reply the line update goes on from ([NIDAResponse]). */
    fun setKTPRegAutobar(response: ResponseStatusNIDA?) {
        NIDAResponse = response
    }

    /** Which line update the agent asked for ([getRequestLineUpdate]): "1" and "2" update the line, "3" bars it. */
    @JvmName("readCachedAutoBar")
    fun getCachedAutoBar(): String = getRequestLineUpdate

    val lineStatus: String
        get() = getRequestLineUpdate

    @JvmName("readAvailmentType")
    fun getAvailmentType(): String = getRequestLineUpdate

    /** The customer's representation type ([getRepresentationType]). */
    @JvmName("readRepresentationType")
    fun getRepresentationType(): String = getRepresentationType

    /** The national ID's lines ([listOFMSISDN]). */
    @JvmName("readRegisteredMSISDNList")
    fun getRegisteredMSISDNList(): List<String> = listOFMSISDN

    /** The verified id of the check and the device's IP address and place, as the bulk line update sends them. */
    @JvmName("readKTPRequestparam")
    fun getKTPRequestparam(): KTPRequestParam = KTPRequestParam(
        tempID ?: "", preferences.retrieveIPAddress(), preferences.retrieveLatitude(), preferences.retrieveLongitude()
    )

    /** The officer's relation to the company of the bulk lines ([getEntityOfficerType]). */
    @JvmName("readHLRType")
    fun getHLRType(): String = getEntityOfficerType

    /** Ends the agent's session after the server said it expired ([handleSessionTimeout]). */
    fun sendMAFAfterSessionExpires(fragment: Fragment) = handleSessionTimeout(fragment)

    // The re-registration national-ID screen's values.
    /** Whether the check screen's form takes input, and whether its progress shows. */
    var entireFormEnabled: Boolean = true
    var progressBarShown: Boolean = false

    fun disableEntireForm() {
        entireFormEnabled = false
    }

    fun enableEntireForm() {
        entireFormEnabled = true
    }

    fun showProgressBar() {
        progressBarShown = true
    }

    fun hideProgressBar() {
        progressBarShown = false
    }

    /** The progress message in the language in use ([progressMessageEn], [progressMessageSw]). */
    fun displayProgressMessage(): String? =
        if (progressMessageLanguage?.language == "en") progressMessageEn else progressMessageSw

    /** Copies the customer's ID number ([getIDProofNumber]) to the scanned national ID the later steps read. */
    fun prepareCopyInstance() {
        getScannedNIDABardcode = getIDProofNumber
    }

    /** The customer's and the agent's numbers ([MSISDN], or the line a confirm list picked ([getScannedSIMBardcode]) when none was typed; [cachedRetailerMsisdn]). */
    val customerMSISDN: String
        get() = MSISDN.ifEmpty { getScannedSIMBardcode }

    /** The reader switches ([getPbKillSwitch], [getMantraKillSwitch]); off when none came. */
    val pbSwitchEnabled: Boolean
        get() = getPbKillSwitch() ?: false
    val mantraSwitchEnabled: Boolean
        get() = getMantraKillSwitch() ?: false

    /** The device's IP address and place, and the agent's name, the check requests carry. */
    val deviceId: String
        get() = preferences.retrieveIPAddress()
    val agentCode: String
        get() = preferences.retrieveUserName()

    /** Whether the check went on to the fingerless (question) mode. */
    var isFingerLessMode: Boolean = false

    // The MSISDN confirmation screen's values.
    /** The enrolment values by section and key ("data" and "individual"), as the confirmation screen reads them; null when unknown. */
    fun findNestedString(section: String, key: String): String? = when ("$section.$key") {
        "data.AGENT_ID" -> cachedRetailerMsisdn
        "data.SALES_AGENT" -> preferences.retrieveUserName()
        "data.AGENT_TYPE" -> preferences.retrieveUserType()
        "data.SequenceNumber" -> cachedReferenceCode
        "data.scanEvent" -> confirmMSISDNOptionSelected
        "individual.msisdn" -> MSISDN
        "individual.nidNumber" -> getIDProofNumber
        "individual.nidType" -> confirmMSISDNOptionSelected
        else -> null
    }

    /** The flow values by name, as the confirmation screen reads them (`it["ESim"]`); null when unknown. */
    operator fun get(key: String): Any? = when (key) {
        "ESim" -> SIMType.toString()
        "localeID" -> currentLanguage
        "pb_killSwitch" -> getPbKillSwitch()
        "mantra_killSwitch" -> getMantraKillSwitch()
        else -> null
    }

    /** The fingerprint-PIN flag ([pinValueFp]): capture goes to the Morpho device. */
    val isMorphoConnected: Boolean
        get() = pinValueFp
    val setFingerprintDevice: Boolean
        get() = pinValueFp

    /** Whether the next fingerless request is the first of its round, and how many automatic retries were made. */
    var fingerlessFirstRequest: Boolean = false
    var nidaRetryCount: Int = 0

    /** The customer's and the agent's numbers, the customer's ID and the agent's name the line calls carry. */
    val customerNIN: String
        get() = getIDProofNumber
    val agentMSISDN: String
        get() = cachedRetailerMsisdn
    val agentName: String
        get() = preferences.retrieveUserName()
    val idProof: String
        get() = getIDProofNumber
    val nidaNumber: String
        get() = preferences.retrieveUserName()
    /** The kind of ID shown ([IDProofType]). */
    val idType: String
        get() = IDProofType
    /** The SIM card number of the line ([getScannedSIMBardcode]). */
    val iccid: String
        get() = getScannedSIMBardcode

    /** The country codes, ward and postal lists kept at start ([getCountryObject], [getWardObject], [getAllRegionObject]). */
    @JvmName("readCountryList")
    fun getCountryList(): JSONArray? = getCountryObject.optJSONArray("Country_Code")

    @JvmName("readWardList")
    fun getWardList(): JSONArray? = getWardObject.optJSONArray("District_Ward")

    @JvmName("readPostalCodeTempList")
    fun getPostalCodeTempList(): JSONArray? = getAllRegionObject.optJSONArray("All_Region")

    @JvmName("readPostalDetailsTempList")
    fun getPostalDetailsTempList(): JSONArray? = getAllRegionObject.optJSONArray("All_Region")

    /** The country list object (Country.json) the visitor address reads ([cachedCountryObject]). */
    @JvmName("readPostalJson")
    fun getPostalJson(): JSONObject? = cachedCountryObject

    fun setPostalJson(value: JSONObject) {
        cachedCountryObject = value
    }

    /** The step log of the KYC screens ([AppLogs]). */
    val appLogs: AppLogs? = AppLogs()

    /** Logs the steps the KYC screens report (debug log). */
    inner class AppLogs {
        fun sendLog(step: String) = logDebug(tag.method("sendLog")) { step }
    }

    /** The company and the officer picked on the bulk upload: the company's name, the officer's type, ID number and details. */
    var companyName: String
        @JvmName("aliasCompanyNameGet") get() = bulkSelectedCompanyName
        @JvmName("aliasCompanyNameSet") set(value) {
            bulkSelectedCompanyName = value
        }
    var officerType: String
        @JvmName("aliasOfficerTypeGet") get() = getEntityOfficerType
        @JvmName("aliasOfficerTypeSet") set(value) {
            getEntityOfficerType = value
        }
    var gettedOfficerIdNumber: String
        @JvmName("aliasGettedOfficerIdNumberGet") get() = getIDProofNumber
        @JvmName("aliasGettedOfficerIdNumberSet") set(value) {
            getIDProofNumber = value
        }
    var officerDetails: EntityOfficerListDetails? = null

    // Members the kyca screens use.


    /** The entity type chosen on the entity onboarding screen (the entity details and selfcare screens read it). */
    val isCorporate: Boolean
        get() = getCorporateRegisteration

    val isInstitution: Boolean
        get() = getInstitutionEntityRegisteration

    val isDiplomaticInstitution: Boolean
        get() = getDiplomatInstitutionEntityRegisteration

    val isSuperAgent: Boolean
        get() = getMFSSuperAgentEntityRegisteration

    val isWakala: Boolean
        get() = getMFSWakalaEntityRegisteration

    /** The merchant type chosen on the new merchant screen ([getisMerchantIndividual], [getisMerchantMachinga]). */
    val isIndividual: Boolean
        get() = getisMerchantIndividual

    val isMachinga: Boolean
        get() = getisMerchantMachinga

    var merchantIndividual: Boolean
        get() = getisMerchantIndividual
        set(value) {
            getisMerchantIndividual = value
        }

    var merchantMachinga: Boolean
        get() = getisMerchantMachinga
        set(value) {
            getisMerchantMachinga = value
        }

    /** The super-agent and wakala entity flags as the entity onboarding screen writes them. */
    var mfsSuperAgentEntityRegisteration: Boolean
        get() = getMFSSuperAgentEntityRegisteration
        set(value) {
            getMFSSuperAgentEntityRegisteration = value
        }

    var mfsWakalaEntityRegisteration: Boolean
        get() = getMFSWakalaEntityRegisteration
        set(value) {
            getMFSWakalaEntityRegisteration = value
        }

    /** Whether the entity update screen was opened to add documents (else officers, [updateEntityOfficer]). */
    var updateEntityDocument: Boolean = false

    /**
     * The legal form of the entity being registered, as the kind chosen on the entity hub names it: a corporate
     * (or a super agent, which the details form files as a corporate) is a private company, an institution an NGO,
     * a diplomatic institution a government entity. No kind names a public company, a partnership or a trust.
     */
    val isPrivateCompany: Boolean
        get() = getCorporateRegisteration || getMFSSuperAgentEntityRegisteration
    var isPublicCompany: Boolean = false
    var isPartnership: Boolean = false
    val isNgo: Boolean
        get() = getInstitutionEntityRegisteration
    val isGovernmentEntity: Boolean
        get() = getDiplomatInstitutionEntityRegisteration
    var isTrust: Boolean = false

    /** An individual merchant (the type chosen on the new merchant screen) goes through the attachments as a sole proprietor. */
    val isSoleProprietor: Boolean
        get() = getisMerchantIndividual

    /** A private or public limited company. */
    val isLimitedCompany: Boolean
        get() = isPrivateCompany || isPublicCompany

    val isCompany: Boolean
        get() = isLimitedCompany

    val isGovernment: Boolean
        get() = isGovernmentEntity

    val isSociety: Boolean
        get() = isNgo

    /** The mode the entity details screen was opened in; false for a new registration. */
    var isUpdatingEntity: Boolean = false
    var isAddingTill: Boolean = false
    var isReverifyingOwner: Boolean = false
    var isAssociatingQr: Boolean = false
    var isViewingMerchantQr: Boolean = false

    /** Set when the merchant QR screen is reached from an entity flow, which titles it as the entity's QR. */
    var termConditions: Boolean = false
    var addEntityBusiness: Boolean = false
    var editBusinessDetails: Boolean = false
    var viewEditIndividual: Boolean = false
    var toAddTill: Boolean = false

    /** The agent's number, IP address and location as the preferences keep them. */
    val msisdn: String
        get() = preferences.retrieveMsisdn()

    val ipAddress: String
        get() = preferences.retrieveIPAddress()

    val latitude: String
        get() = preferences.retrieveLatitude()

    val longitude: String
        get() = preferences.retrieveLongitude()

    /** The entity owner's national-ID check: the captured image, the ID number and its result. */
    var cachedFingerPrintImage: String = ""

    val cachedIdProof: String
        get() = getIDProofNumber

    val cachedNidaNumber: String
        get() = getScannedNIDABardcode

    /** The id the owner's national-ID check returned; null until one succeeded. */
    var cachedEntityVerificationIndex: String? = null

    /** Whether the owner's check went on without fingerprints (a NIDA010 reply). */
    var cachedFingerless: Boolean = false

    /** Whether the owner's national ID was verified. */
    var cachedNidaVerified: Boolean = false

    /** Whether a Morpho scanner is attached; no screen of the tree sets it yet. */
    var isMorphoDeviceConnected: Boolean = false

    /** The same number as the freelancer onboarding reads it (its main account). */
    val mainaccount: String
        get() = preferences.retrieveMsisdn()

    /** The app's language as the preferences keep it. */
    val localeID: Locale?
        get() = preferences.retrieveLanguage()

    /** Set while the freelancer onboarding waits for the agent check or the retailer creation. */
    var isLoading: Boolean = false

    /** The device region the agent check returned (saved as the region name); empty when none. */
    var flbrno: String
        get() = preferences.retrieveRegionName()
        set(value) {
            preferences.saveRegionName(value)
        }

    /** The freelancer's agent check reply and its data. */
    var flAgentResponse: ResponseStatusAgent? = null
    var flAgentData: ResponseStatusAgentData? = null

    /** The session token the freelancer onboarding sends; cleared ("") when the server ends the session. */
    var authTokeN1: String
        get() = preferences.retrieveToken()
        set(value) {
            preferences.saveToken(value)
        }

    /** Whether the freelancer onboarding is in progress, and whether it ended with a verified number. */
    var isOnboarding: Boolean = false
    var isOnboarded: Boolean
        get() = preferences.retrieveIsonBoarded()
        set(value) {
            preferences.saveIsonBoarded(value)
        }

    /**
     * Logs in again after the server ended the session: authenticates with the stored number and
     * keeps the new session token, so the step [fragment] was on can be sent again.
     */
    fun createConnectionLogin(fragment: Fragment): Disposable =
        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).subscribe(
            { response -> response.sessionToken?.let { preferences.saveToken(it) } },
            { logError(tag.method("createConnectionLogin")) { "${fragment.javaClass.simpleName} could not log in again: $it" } }
        )

    /** Forgets the session token after the server ended the session, then runs [then]. */
    fun clearCachedToken(then: () -> Unit) {
        preferences.saveToken("")
        then()
    }

    /** Starts a new fingerprint capture: forgets the last captured image and the finger it was taken from. */
    fun resetFingerprintCapture() {
        cachedFingerPrintImage = ""
        cachedSelectedFinger = ""
    }

    /** The retailer's national-ID number the registration sends (as the device-details call does). */
    val registerparms: String
        get() = preferences.retrieveRetailerNIDAID()

    // Members the kycc2 screens use.

    /** The last captured fingerprint image ([cachedFingerPrintImage]), as the minor registration names it. */
    val cachedCaptureImage: String
        get() = cachedFingerPrintImage

    /** The registration screens' analytics: scan and verify steps and the steps of their server calls. */
    val analytics: com.cyvafen.pesa.firebase.RegistrationAnalytics by lazy {
        com.cyvafen.pesa.firebase.RegistrationAnalytics(firebaseConfig)
    }

    /** [analytics] as the diplomat registration names it. */
    val tigoAnalytics: com.cyvafen.pesa.firebase.RegistrationAnalytics
        get() = analytics

    /** Opens the sign-in again from a screen whose session ended. */
    val navigator: com.cyvafen.pesa.preferences.LoginOpener by lazy { com.cyvafen.pesa.preferences.LoginOpener() }

    /** The signed-in number's session events: an expired session is told ([sessionExpired]), dropped and signed in again. */
    val msisdnEvents: com.cyvafen.pesa.preferences.MsisdnEvents by lazy {
        com.cyvafen.pesa.preferences.MsisdnEvents(this)
    }

    /** The server parameters in use ([getCachedParameters]), as the connection screen names them. */
    val Parameters: Parameters
        @JvmName("getParametersInUse") get() = getCachedParameters

    /** The registration conditions the server parameters set ([Parameters.onUnderVerification]). */
    val Conditions: Parameters
        get() = getCachedParameters

    /** The pending account checks the connection screen reads on resume; no screen of the tree sets them yet, so they stay false. */
    var vmValidation: Boolean = false
    var vuValidation: Boolean = false
    var needUpdate: Boolean = false

    /** Whether the last national-ID verification of the connection screen passed. */
    var isVerificationSuccess: Boolean = false

    /** Whether a passed national-ID check goes on as a re-registration (SMS code, then the re-registration call); the re-registration entries set it. */
    var isPartnerUpdate: Boolean
        get() = getreRegisteration || getVisitorRERegistration
        set(value) { getreRegisteration = value }
    var isNIDARegistrationUpdate: Boolean = false

    fun getPartnerUpdate(): Boolean = isPartnerUpdate

    @JvmName("putIsPartnerUpdate")
    fun setIsPartnerUpdate(value: Boolean) {
        isPartnerUpdate = value
    }

    fun IsNIDARegistrationUpdate(): Boolean = isNIDARegistrationUpdate

    fun setNIDARegistration(value: Boolean) {
        isNIDARegistrationUpdate = value
    }

    /** The partner programme and membership the donut update goes on with. */
    var donut_membershipID: Int = 0
    var donut_partnerProgramID: Int = 0

    @JvmName("putDonutMembershipID")
    fun setdonut_membershipID(id: Int) {
        donut_membershipID = id
    }

    @JvmName("putDonutPartnerProgramID")
    fun setdonut_partnerProgramID(id: Int) {
        donut_partnerProgramID = id
    }

    /** The status code of the last national-ID check ([NIDAResponse]'s). */
    var NIDAStatusCode: String? = null

    @JvmName("putNIDAStatusCode")
    fun setNIDAStatusCode(code: String?) {
        NIDAStatusCode = code
    }

    /** Which way a passed national-ID check goes on: a customer's registration, or a retailer's onboarding (the TL code check sets [onboardRegisteration]). */
    val nidaSuccessForRegistration: Boolean
        get() = !getonboardRegisteration
    val oneFingerActivationStatus: Boolean
        get() = getonboardRegisteration

    fun isNIDASuccessForRegistration(): Boolean = nidaSuccessForRegistration

    @JvmName("readOneFingerActivationStatus")
    fun getOneFingerActivationStatus(): Boolean = oneFingerActivationStatus

    /** Whether the registration goes the biometric way (a fingerprint-registered line, [isBiometricRegistration]). */
    fun isBiometricFlowEnabled(): Boolean = isBiometricRegistration

    /** The fingerprint scanner in use; the connection screen stops it when left. */
    val instrument: com.cyvafen.pesa.Morpho.morpho.ScannerInstrument by lazy { com.cyvafen.pesa.Morpho.morpho.ScannerInstrument() }

    /** Set when the connection screen's back press has run. */
    var backPressedEndFlag: Boolean = false

    /** Holds the screen ([isLoading]) while the retailer creation runs, and lets it go. */
    fun lockScreen() {
        isLoading = true
    }

    fun unlockScreen() {
        isLoading = false
    }


    // Members the moneyfrag screens use.
    /** Builds [api] now, before the money home reads it. */
    fun initApi() {
        api
    }

    /** Builds the stored settings ([preferences]) now. */
    fun initStorage() {
        preferences
    }

    /** Builds the analytics settings ([gaConfig]) now. */
    fun initGaConfig() {
        gaConfig
    }

    /** The login (authentication) interactor the session re-login uses. */
    val loginInteractor: AuthenticateInteractor by lazy { AuthenticateInteractor(api, preferences) }

    fun initLoginInteractor() {
        loginInteractor
    }

    /** The balance check interactor, on the parameters in use. */
    val balanceInteractor: com.cyvafen.pesa.balance.CheckBalanceInteractor by lazy {
        com.cyvafen.pesa.balance.CheckBalanceInteractor(api, getCachedParameters, preferences, application)
    }

    fun initBalanceInteractor() {
        balanceInteractor
    }

    /** The bundle offers interactor the money home refreshes the offers with. */
    val bundleInteractor: com.cyvafen.pesa.shop.buybundle.BuybundleInteractor by lazy {
        com.cyvafen.pesa.shop.buybundle.BuybundleInteractor(api, preferences)
    }

    fun initBundleInteractor() {
        bundleInteractor
    }

    /** The retailer and device details go through [saveDeviceInfoInterator]. */
    fun initRetailerInteractor() {
        saveDeviceInfoInterator
    }

    /** Both fingerprint readers (Morpho and Mantra) go through [fingerPrintInterator]. */
    fun initMorphoInteractor() {
        fingerPrintInterator
    }

    fun initMantraInteractor() {
        fingerPrintInterator
    }

    /** The subscriber details go through [userInfoInterator]. */
    fun initSubscriberInteractor() {
        userInfoInterator
    }

    /** The agent registrations (entity, minor, diplomat) go through [onboardingInteractor]. */
    fun initEntityOnboardingInteractor() {
        onboardingInteractor
    }

    fun initMinorInteractor() {
        onboardingInteractor
    }

    fun initDiplomatInteractor() {
        onboardingInteractor
    }

    /**
     * The agent, main agent, merchant, deposit, event, label and whitelist calls have no
     * interactor of their own: the screens call [api] directly, so these build that.
     */
    fun initAgentInteractor() = initApi()

    fun initMainAgentInteractor() = initApi()

    fun initMerchantInteractor() = initApi()

    fun initDepositInteractor() = initApi()

    fun initEventInteractor() = initApi()

    fun initLabelInteractor() = initApi()

    fun initWhitelistInteractor() = initApi()

    /** Whether analytics events are sent: the parameters' gaTriggers switch, as the GA logger checks it. */
    val GAConfig.enableGA: Boolean
        get() = getCachedParameters.gaTriggers == true

    /** The server's remote settings are its parameters: fetches them anew ([refreshApiParameters]). */
    fun com.cyvafen.pesa.firebase.FirebaseConfig.fetchRemoteConfig() = refreshApiParameters()

    /** The agent's session as the money home checks it. */
    val userSession = UserSession()

    /** The agent's session: expired when the idle time ([TIME_OUT_VALUE]) has passed since [LAST_TIME_STAMP], as the main screen measures it. */
    inner class UserSession {
        fun isSessionExpired(): Boolean {
            val timeOut = TIME_OUT_VALUE?.toIntOrNull() ?: 0
            val last = LAST_TIME_STAMP
            if (timeOut == 0 || last.isNullOrEmpty() || pbKillSwitch != true) return false
            return CompareDates(last!!, getCurrentTime()) > timeOut
        }
    }

    /** The inactivity clock ([sessionTimer]) under the money home's name. */
    val watchDogTimer: SessionTimer
        get() = sessionTimer

    /** Stamps now as the last activity on the inactivity clock. */
    fun SessionTimer.refreshTimeStampDate() = reset()

    /** Starts the inactivity clock anew (stamps now). */
    fun startInactivityTimer() = sessionTimer.reset()

    /** Reads the current location into the preferences ([refreshLocation]). */
    val locationTracker = LocationTracker()

    inner class LocationTracker {
        fun startLocationUpdates() = refreshLocation()
    }

    /** What the session knows of the agent's device. */
    val sessionStore = SessionStore()

    inner class SessionStore {
        /** Whether this device's details were captured for the agent. */
        val hasDevice: Boolean
            get() = preferences.retrieveisDeviceDetailsCaptured()
    }

    /** The agent's balance is read with the PIN through [balanceInteractor] (the check-balance tile): makes sure it is built. */
    fun refreshAgentBalance() = initBalanceInteractor()

    /** Loads the saved event type into [getDiplomatEventType]. */
    fun loadEventType() {
        getDiplomatEventType = preferences.retrieveEventType()
    }

    /** Forgets the last captured fingerprint ([resetFingerprintCapture]). */
    fun clearCachedFingerprint() = resetFingerprintCapture()

    /** The retailer has no national-ID number saved yet. */
    val isRetailerDetailsPending: Boolean
        get() = preferences.retrieveRetailerNIDAID().isEmpty()

    /** The device details were not captured yet. */
    val isDeviceDetailsPending: Boolean
        get() = !preferences.retrieveisDeviceDetailsCaptured()

    /** The dashboard tiles come from the agent screen labels: clears the held ones so they are read again. */
    fun loadDashboardTiles() = resetAgentLabels()

    /** Runs the pending parameter refresh, if one is due. */
    fun syncPendingTransactions() {
        if (hasPendingSync) syncPending()
    }

    /** Fetches the server parameters anew. */
    fun refreshServices() = refreshApiParameters()

    /** Whether the app is opened for the first time since it started. */
    var firstLaunch: Boolean = true

    /** The whitelist status of the agent's last whitelist check. */
    var agentWhitelistStatus: String? = null

    @JvmName("putAgentWhitelistStatus")
    fun setAgentWhitelistStatus(value: String?) {
        agentWhitelistStatus = value
    }

    /** The message of the agent's last whitelist check ([whiteListData]): its status. */
    var certMessage: String? = null

    fun setCertMessage() {
        certMessage = whiteListData.Status
    }

    /** [isNonNidaAgent] under the money home's name. */
    val isNonNidaUser: Boolean
        get() = isNonNidaAgent

    /** The user types the non-NIDA pop-ups are chosen by; none is set until the server says so. */
    var utilitiesUserType: Boolean = false
    var utilitiesSmeUserType: Boolean = false
    var utilitiesNormalUserType: Boolean = false
    var nonPesaLinkedUserType: Boolean = false
    var nidaIfmsUserType: Boolean = false
    var eluckyIfmsUserType: Boolean = false
    var bancaUserType: Boolean = false
    var azamtvbuquetType: Boolean = false
    var zukuboquetType: Boolean = false
    var luninguboquetType: Boolean = false
    var zukuAzamBouquetType: Boolean = false
    var amazingLuninguBouquetType: Boolean = false

    /** Shows [message] in a dialog over the main screen, if it is open. */
    private fun showPopUp(message: Int) {
        val activity = cachedMainActivity ?: return
        android.app.AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showPopUpUtilitiesByType() = showPopUp(R.string.moneyfrag_popup_utilities)
    fun showPopUpNida() = showPopUp(R.string.moneyfrag_popup_nida)
    fun showPopUpNidaifms() = showPopUp(R.string.moneyfrag_popup_nida_ifms)
    fun showPopUpeluckyifms() = showPopUp(R.string.moneyfrag_popup_elucky_ifms)
    fun showPopUpeluckycash() = showPopUp(R.string.moneyfrag_popup_elucky_cash)
    fun showPopUpZukuAzam() = showPopUp(R.string.moneyfrag_popup_zuku_azam)
    fun showPopUpZukuLuninguBuquet() = showPopUp(R.string.moneyfrag_popup_zuku_luningu)

    /** The mandatory step the agent is sent through (as the self registration), and whether it is running. */
    var mandatoryFunctionFlow: Boolean = false
    var mandatoryFunction: String = ""

    @JvmName("putMandatoryFunctionFlow")
    fun setMandatoryFunctionFlow(value: Boolean) {
        mandatoryFunctionFlow = value
    }

    @JvmName("putMandatoryFunction")
    fun setMandatoryFunction(value: String) {
        mandatoryFunction = value
    }

    /** The last scanned ID barcode's number parts (the barcode splits at spaces). */
    var scannedBarCodeParts: List<String> = emptyList()

    /** Splits the scanned barcode (the retailer NIDA ID saved from the scan) into its parts. */
    fun splitBarCodeNumnber() {
        scannedBarCodeParts = preferences.retrieveRetailerNIDAID().trim().split(Regex("\\s+"))
    }

    /** A verify step the NIDA check has to run; [value] says it is still due. */
    class VerifyStep {
        var value: Boolean = false
    }

    val callVerifyFirst = VerifyStep()
    val callVerifySecond = VerifyStep()

    /** Keeps the NIDA check's answer ([NIDAResponse]) and its status code. */
    fun kycNidaDetails(response: ResponseStatusNIDA?) {
        NIDAResponse = response
    }

    var kycNidaStatus: String? = null

    fun kycNidaDetailsStatus(response: ResponseStatusNIDA?) {
        kycNidaStatus = response?.statusCode
    }

    /** Whether a SIM is in the device (the SIM details list is not empty). */
    fun isPostpaid(): Boolean = retrieveSIMDetails(application).isNotEmpty()

    /** Whether the retailer was created already (its NIDA ID is saved). */
    fun isIswoworegistered(): Boolean = !isRetailerDetailsPending

    /** Whether the subscriber is registered ([isRegistered]). */
    fun isUserRegistered(): Boolean = isRegistered

    /** Checks the device: the details are sent again while they are pending. */
    fun checkDeviceAuto() {
        cachedisDeviceDetailsSent = !isDeviceDetailsPending
    }

    /** Releases the fingerprint capture state ([resetFingerprintCapture]). */
    fun clearFingerResource() = resetFingerprintCapture()

    /** Counts the call check as activity on the inactivity clock. */
    fun checkActiveCallListening() = sessionTimer.reset()

    /** The registration engine's state as the device-info steps set and clear it. */
    val coreEngineFactory = com.cyvafen.pesa.main.money.CoreEngineFactory(this)

    /** Offers held for a refresh: cleared so the next read fetches them anew. */
    fun requestBundleRefresh() {
        cachedBuybundleTigoShop = null
    }

    /** The offers the money home shows ([cachedBuybundleTigoShop]). */
    fun applyBundleOffers(data: AllofferResponseTigoShop) {
        cachedBuybundleTigoShop = data
    }

    /** Marks the shown offers as up to date. */
    fun refreshBundleView() {
        cachedisbuybundle = cachedBuybundleTigoShop != null
    }

    /** The app-update settings the money home resets on each labels response. */
    fun UserPreferences.saveAnroidUpdateDateOffset(offset: Int) = androidUpdate.edit().putInt("dateOffset", offset).apply()
    fun UserPreferences.saveAnroidUpdateTypeOffset(type: String) = androidUpdate.edit().putString("typeOffset", type).apply()
    fun UserPreferences.saveAndroidUpdateText(text: String) = androidUpdate.edit().putString("text", text).apply()

    /** An update is shown when an update type other than "0" is saved; forced when the saved date offset is 0 (no grace days). */
    fun UserPreferences.getVerifyUpdateShow(): Boolean = androidUpdate.getString("typeOffset", "0") != "0"
    fun UserPreferences.getVerifyForceUpdate(): Boolean = getVerifyUpdateShow() && androidUpdate.getInt("dateOffset", 0) == 0

    private val androidUpdate: android.content.SharedPreferences
        get() = application.getSharedPreferences("android_update", Context.MODE_PRIVATE)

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
