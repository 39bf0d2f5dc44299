/*
 * Keeps the signed-in user's state, device details, cached server payloads and screen flags in one
 * private SharedPreferences file, and exposes them through the domain UserPreferences interface.
 * Each value sits in a small preference wrapper bound to a fixed key, and the public methods are
 * thin save/retrieve pairs over those wrappers. Most string wrappers get a masking lambda, and
 * most string reads pass an empty-string fallback. The two reset paths, clearForDeregistration and
 * clearAll, both run one private clear routine that overwrites a fixed set of keys with empty or
 * false values and leaves every other key as it was. Later sections add plain members for the
 * selfcare, shop, IPO and session screens, and some of these read the same keys as the interface
 * methods.
 */
package com.cyvafen.pesa.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.VisibleForTesting
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import java.util.Locale

/**
 * Every instance opens the same named file, and Android returns one shared SharedPreferences
 * object per name, so separate instances see the same stored values.
 */
class UserPreferences
/**
 * The Context is used only while the properties are built, to open the preferences file, and it is
 * not kept as a field.
 */
constructor(context: Context) : com.cyvafen.pesa.domain.preferences.UserPreferences {

    // The shared masker returns one asterisk per character, so "12345" logs as "*****", and both
    // null and "" log as an empty string. The length of the value still shows.
    companion object {

        /**
         * Name of the SharedPreferences file. Tests can open the file under this name to seed or
         * inspect values. Changing it makes every stored value unreachable, because the file is
         * looked up by name.
         */
        @VisibleForTesting
        val KEY = "user"

        // Masks stored values before they are written to the log
        private val STANDARD_LOG_OBFUSCATOR: (String?) -> String = { value ->
            "*".repeat(value.orEmpty().length)
        }
    }

    // Log tag at the interactor layer. Only clearForDeregistration logs through it.
    private val tag = Tag(Layer.INTERACTOR, this)

    // MODE_PRIVATE limits the file to this app's user ID. Every wrapper below shares this one
    // instance, so each key must be unique within the file; two wrappers on the same key would
    // read and overwrite each other.
    private val preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
    // The key strings are what gets persisted, and several differ from their property names (here
    // "sentGuid"). Renaming a key strands the value already stored under the old one.
    private val guid = ObfuscatedStringPreference(preferences, "sentGuid", STANDARD_LOG_OBFUSCATOR)
    private val msisdn = ObfuscatedStringPreference(preferences, "msisdn", STANDARD_LOG_OBFUSCATOR)
    // The Locale is not stored directly. saveLanguage and retrieveLanguage pass lambdas that turn
    // it into a language tag and parse the tag back.
    private val language =
            StringPreference<Locale?>(preferences, "language")
    // This masker returns a fixed "***", so the log hides even the token's length, unlike the
    // per-character masker.
    private val sessionToken = ObfuscatedStringPreference(preferences, "sessionToken", { "***" })
    private val email = ObfuscatedStringPreference(preferences, "email", STANDARD_LOG_OBFUSCATOR)
    // Boolean wrappers are read with retrieve() and no argument. The one exception is isNewUser,
    // which passes true.
    private val termsAndConditionsAccepted =
            BooleanPreference(preferences, "terms_and_conditions_accepted")
    // Stored as the enum constant's name. See saveDeviceStatus and retrieveDeviceStatus.
    private val deviceStatus = StringPreference<DeviceStatus>(preferences, "deviceStatus")
    private val imeinumber = ObfuscatedStringPreference(preferences, "imeinumber", STANDARD_LOG_OBFUSCATOR)
    private val username = ObfuscatedStringPreference(preferences, "username", STANDARD_LOG_OBFUSCATOR)
    private val usertype = ObfuscatedStringPreference(preferences, "usertype", STANDARD_LOG_OBFUSCATOR)
    private val calledFromTigoShop = BooleanPreference(preferences, "called_from_tigoShop")
    private val isAgent = BooleanPreference(preferences, "is_agent")
    // Plain StringPreference values like this one are built without a masking lambda. Their save
    // calls pass an identity converter.
    private val agentLevel = StringPreference<String>(preferences, "agent_level")
    private val deviceIMEI = ObfuscatedStringPreference(preferences, "device_imei", STANDARD_LOG_OBFUSCATOR)
    private val baLat = ObfuscatedStringPreference(preferences, "ba_lat", STANDARD_LOG_OBFUSCATOR)
    private val baLon = ObfuscatedStringPreference(preferences, "ba_lon", STANDARD_LOG_OBFUSCATOR)
    private val businessAddress = ObfuscatedStringPreference(preferences, "business_address", STANDARD_LOG_OBFUSCATOR)
    private val backStatus = StringPreference<String>(preferences, "back_status")
    private val isNewUser = BooleanPreference(preferences, "is_new_user")
    private val deviceModel = StringPreference<String>(preferences, "device_model")
    private val isPinChangeStatus = BooleanPreference(preferences, "isPinChangeStatus")
    private val callHBB = BooleanPreference(preferences, "called_from_hbb")
    private val Excsd = BooleanPreference(preferences, "called_from_excsd")
    private val newcsd = BooleanPreference(preferences, "called_from_newcsd")
    private val CSDID = ObfuscatedStringPreference(preferences, "csdid", STANDARD_LOG_OBFUSCATOR)
    private val ShareP = ObfuscatedStringPreference(preferences, "shareprice", STANDARD_LOG_OBFUSCATOR)
    private val NoShareQ = ObfuscatedStringPreference(preferences, "noofshares", STANDARD_LOG_OBFUSCATOR)
    private val RegionName = ObfuscatedStringPreference(preferences, "RegionName", STANDARD_LOG_OBFUSCATOR)
    private val AuthError = ObfuscatedStringPreference(preferences, "AuthError", STANDARD_LOG_OBFUSCATOR)
    private val OnBoardError = ObfuscatedStringPreference(preferences, "OnBoardError", STANDARD_LOG_OBFUSCATOR)
    private val AmountShareQ = ObfuscatedStringPreference(preferences, "shareamount", STANDARD_LOG_OBFUSCATOR)
    private val type = ObfuscatedStringPreference(preferences, "requesttype", STANDARD_LOG_OBFUSCATOR)
    private val subscriberid = ObfuscatedStringPreference(preferences, "subscriberid", STANDARD_LOG_OBFUSCATOR)
    private val lineid = ObfuscatedStringPreference(preferences, "lineid", STANDARD_LOG_OBFUSCATOR)
    private val latitudeuser = ObfuscatedStringPreference(preferences, "latitudeuser", STANDARD_LOG_OBFUSCATOR)
    private val longitudeuser = ObfuscatedStringPreference(preferences, "longitudeuser", STANDARD_LOG_OBFUSCATOR)
    private val eventtype = ObfuscatedStringPreference(preferences, "eventtype", STANDARD_LOG_OBFUSCATOR)
    private val firstname = ObfuscatedStringPreference(preferences, "firstname", STANDARD_LOG_OBFUSCATOR)
    private val SIMOperator = ObfuscatedStringPreference(preferences, "simoperator", STANDARD_LOG_OBFUSCATOR)
    private val NetworkOperator = ObfuscatedStringPreference(preferences, "networkoperator", STANDARD_LOG_OBFUSCATOR)
    private val ICCID = ObfuscatedStringPreference(preferences, "iccid", STANDARD_LOG_OBFUSCATOR)
    private val mobileos = ObfuscatedStringPreference(preferences, "mobileos", STANDARD_LOG_OBFUSCATOR)
    private val appbuildversion = ObfuscatedStringPreference(preferences, "appversion", STANDARD_LOG_OBFUSCATOR)
    private val retailerNIDA = ObfuscatedStringPreference(preferences, "retailernida", STANDARD_LOG_OBFUSCATOR)
    private val Manufacturer = ObfuscatedStringPreference(preferences, "Manufacturer", STANDARD_LOG_OBFUSCATOR)
    private val LLTime = ObfuscatedStringPreference(preferences, "LLTime", STANDARD_LOG_OBFUSCATOR)
    private val EngrafiID = ObfuscatedStringPreference(preferences, "EngrafiID", STANDARD_LOG_OBFUSCATOR)
    private val selectedFinger = ObfuscatedStringPreference(preferences, "selectedFinger", STANDARD_LOG_OBFUSCATOR)
    private val IPAdd = ObfuscatedStringPreference(preferences, "IPAdd", STANDARD_LOG_OBFUSCATOR)
    private val appidle = ObfuscatedStringPreference(preferences, "appidle", STANDARD_LOG_OBFUSCATOR)
    private val selfcareDetailssyncdate = ObfuscatedStringPreference(preferences, "selfcareDetailssyncdate", STANDARD_LOG_OBFUSCATOR)
    private val selfcareDetails = ObfuscatedStringPreference(preferences, "selfcareDetails", STANDARD_LOG_OBFUSCATOR)
    private val AuthDetailssyncdate = ObfuscatedStringPreference(preferences, "AuthDetailssyncdate", STANDARD_LOG_OBFUSCATOR)
    private val AuthDetails = ObfuscatedStringPreference(preferences, "AuthDetails", STANDARD_LOG_OBFUSCATOR)
    private val reportOptimizationExpiryDate = ObfuscatedStringPreference(preferences, "reportOptimizationExpiryDate", STANDARD_LOG_OBFUSCATOR)
    private val reportResponse = ObfuscatedStringPreference(preferences, "reportResponse", STANDARD_LOG_OBFUSCATOR)
    private val DeviceID = ObfuscatedStringPreference(preferences, "DeviceID", STANDARD_LOG_OBFUSCATOR)
    private val RetailerType = ObfuscatedStringPreference(preferences, "RetailerType", STANDARD_LOG_OBFUSCATOR)
    private val IsNidaCheck = BooleanPreference(preferences, "IsNidaCheck")
    private val IsVerifyFP = BooleanPreference(preferences, "IsVerifyFP")
    private val IsonBoard = BooleanPreference(preferences, "IsonBoard")
    private val IsOlderonBoard = BooleanPreference(preferences, "IsOlderonBoard")
    private val IsUserLogout = BooleanPreference(preferences, "IsUserLogout")
    private val IslanguageChanged = BooleanPreference(preferences, "IslanguageChanged")
    private val isDeviceDetailsCaptured = BooleanPreference(preferences, "isDeviceDetailsCaptured")
    private val parametersRefreshDate = ObfuscatedStringPreference(preferences, "parametersRefreshDate", STANDARD_LOG_OBFUSCATOR)
    private val isParamCall = BooleanPreference(preferences, "isParamCall")
    private val parameters = ObfuscatedStringPreference(preferences, "parameters", STANDARD_LOG_OBFUSCATOR)
    private val agentScreenLabelDate = ObfuscatedStringPreference(preferences, "agentScreenLabelDate", STANDARD_LOG_OBFUSCATOR)
    private val agentScreenLabels = ObfuscatedStringPreference(preferences, "agentScreenLabels", STANDARD_LOG_OBFUSCATOR)
    private val iscomingfromreg = BooleanPreference(preferences, "iscomingfromreg")
    private val newDevice = BooleanPreference(preferences, "newDevice")
    // The property name and the key differ, so search by the key string when tracing stored data.
    private val agentRegistryExpiryDate = ObfuscatedStringPreference(preferences, "tigoAgentRVWNPeriod", STANDARD_LOG_OBFUSCATOR)
    private val appLogEvent = ObfuscatedStringPreference(preferences, "appLogEvent", STANDARD_LOG_OBFUSCATOR)
    private val agentRegionName = ObfuscatedStringPreference(preferences, "AgentRegionName", STANDARD_LOG_OBFUSCATOR)
    private val buybundlesyncdate = ObfuscatedStringPreference(preferences, "buybundlesyncdate", STANDARD_LOG_OBFUSCATOR)
    private val buybundleData = ObfuscatedStringPreference(preferences, "buybundleData", STANDARD_LOG_OBFUSCATOR)
    // The keys of these two flags are spelled differently from the property names.
    private val callFromTopUpTigoShop = BooleanPreference(preferences, "called_from_top_up")
    private val callFromBuyBundleTigoShop = BooleanPreference(preferences, "called_from_buy_bundle")
    private val whiteListData = ObfuscatedStringPreference(preferences, "whiteListData", STANDARD_LOG_OBFUSCATOR)
    private val whiteListsyncdate = ObfuscatedStringPreference(preferences, "whiteListsyncdate", STANDARD_LOG_OBFUSCATOR)

    // Each save/retrieve pair below reads and writes exactly one key. String retrieves pass { "" }
    // as the fallback. clear does not reset the white list data or its sync date.
    override fun saveWhiteListSyncDate(params: String) = whiteListsyncdate.save(params)

    override fun retrieveWhiteListSyncDate(): String = whiteListsyncdate.retrieve { "" }

    override fun saveWhiteListData(params: String) = whiteListData.save(params)

    override fun retrieveWhiteListData(): String = whiteListData.retrieve { "" }

    override fun savecallFromBuyBundleTigoShop(callFromTopUp: Boolean) = callFromBuyBundleTigoShop.save(callFromTopUp)

    override fun retrievecallFromBuyBundleTigoShop(): Boolean = callFromBuyBundleTigoShop.retrieve()

    override fun savecallFromTopUpTigoShop(callFromTopUp: Boolean) = callFromTopUpTigoShop.save(callFromTopUp)

    override fun retrievecallFromTopUpTigoShop(): Boolean = callFromTopUpTigoShop.retrieve()

    // clear does not reset the bundle cache or its sync date, so they survive both deregistration
    // and clearAll.
    override fun savebuybundles(params: String) = buybundleData.save(params)

    override fun retrievebuybundles(): String = buybundleData.retrieve { "" }

    override fun saveBuyBundleSyncDate(date: String) = buybundlesyncdate.save(date)

    override fun retrieveBuyBundleSyncDate(): String = buybundlesyncdate.retrieve { "" }

    override fun saveAgentRegionName(log: String) = agentRegionName.save(log)

    override fun retrieveAgentRegionName(): String = agentRegionName.retrieve { "" }

    override fun saveAppLogEvent(log: String) = appLogEvent.save(log)

    override fun retrieveAppLogEvent(): String = appLogEvent.retrieve { "" }

    override fun saveReportExpiryDate(expiryDate: String) = reportOptimizationExpiryDate.save(expiryDate)

    override fun retrieveReportExpiryDate(): String = reportOptimizationExpiryDate.retrieve { "" }

    override fun saveReportResponse(offerResponse: String) = reportResponse.save(offerResponse)

    override fun retrieveReportResponse(): String = reportResponse.retrieve { "" }

    // clear empties this expiry date together with the report expiry date and report response.
    override fun saveRegisterExpiryDate(registerDate: String) = agentRegistryExpiryDate.save(registerDate)

    override fun retrieveRegisterExpiryDate(): String = agentRegistryExpiryDate.retrieve { "" }

    override fun saveAgentScreenLabelsDate(date: String) = agentScreenLabelDate.save(date)

    override fun retrieveAgentScreenLabelsDate(): String = agentScreenLabelDate.retrieve { "" }

    override fun saveAgentScreenLabels(params: String) = agentScreenLabels.save(params)

    override fun retrieveAgentScreenLabels(): String = agentScreenLabels.retrieve { "" }

    // clear empties the refresh date and the parameters, but leaves the isParamCall flag as it
    // was.
    override fun saveParametersRefreshDate(date: String) = parametersRefreshDate.save(date)

    override fun retrieveParametersRefreshDate(): String = parametersRefreshDate.retrieve { "" }

    override fun saveCallParameters(callPar: Boolean) = isParamCall.save(callPar)

    override fun retrieveCallParameters(): Boolean = isParamCall.retrieve()

    override fun saveParameters(params: String) = parameters.save(params)

    override fun retrieveParameters(): String = parameters.retrieve { "" }

    override fun saveSelfcareDetails(params: String) = selfcareDetails.save(params)

    override fun retrieveSelfcareDetails(): String = selfcareDetails.retrieve { "" }

    // lastUpdatedSelfcareTime reads the same key this pair writes, so it turns empty after clear.
    override fun saveSelfcareDetailsSyncDate(date: String) = selfcareDetailssyncdate.save(date)

    override fun retrieveSelfcareDetailsSyncDate(): String = selfcareDetailssyncdate.retrieve { "" }

    // The payload and its sync date live under separate keys, and clear empties both.
    override fun saveAuthDetails(params: String) = AuthDetails.save(params)

    override fun retrieveAuthDetails(): String = AuthDetails.retrieve { "" }

    override fun saveAuthDetailsSyncDate(date: String) = AuthDetailssyncdate.save(date)

    override fun retrieveAuthDetailsSyncDate(): String = AuthDetailssyncdate.retrieve { "" }

    // The two error texts are stored as plain strings and read back unchanged. clear does not
    // reset them.
    override fun saveAgentNotAuthError(Er: String) = AuthError.save(Er)

    override fun retrieveAgentNotAuthError(): String = AuthError.retrieve { "" }
    override fun saveAgentNotOnboardedError(Er: String) = OnBoardError.save(Er)

    override fun retrieveAgentNotOnboardedError(): String = OnBoardError.retrieve { "" }

    override fun saveIsNidaCheckRequire(un: Boolean) = IsNidaCheck.save(un)

    override fun retrieveIsNidaCheckRequire(): Boolean = IsNidaCheck.retrieve()

    override fun saveIsComingFromRegisteration(newDevice: Boolean) = iscomingfromreg.save(newDevice)

    override fun retrieveIsComingFromRegisteration(): Boolean = iscomingfromreg.retrieve()

    // logUserOut sets this flag to true and clear sets it back to false, so after either reset the
    // stored value is false.
    override fun saveisUserLoggedOut(ispinchange: Boolean) = IsUserLogout.save(ispinchange)

    override fun retrieveisUserLoggedOut(): Boolean = IsUserLogout.retrieve()

    override fun saveisUserChangedLaguage(ispinchange: Boolean) = IslanguageChanged.save(ispinchange)

    override fun retrieveisUserChangedLaguage(): Boolean = IslanguageChanged.retrieve()

    override fun saveisVeifyFP(accepted: Boolean) = IsVerifyFP.save(accepted)

    override fun retrieveisVeifyFP(): Boolean = IsVerifyFP.retrieve()

    override fun saveIsonBoarded(un: Boolean) = IsonBoard.save(un)

    override fun retrieveIsonBoarded(): Boolean = IsonBoard.retrieve()

    override fun saveisDeviceDetailsCaptured(un: Boolean) = isDeviceDetailsCaptured.save(un)

    override fun retrieveisDeviceDetailsCaptured(): Boolean = isDeviceDetailsCaptured.retrieve()

    override fun saveOlderIsonBoarded(un: Boolean) = IsOlderonBoard.save(un)

    override fun retrieveOlderIsonBoarded(): Boolean = IsOlderonBoard.retrieve()

    override fun saveRegionName(un: String) = RegionName.save(un)

    override fun retrieveRegionName(): String = RegionName.retrieve { "" }

    // Writes the share count even though the name has no save prefix. retrievenoofshareqoute reads
    // it back.
    override fun noofshareqoute(NoOfShares: String) = NoShareQ.save(NoOfShares)

    override fun retrievenoofshareqoute(): String = NoShareQ.retrieve { "" }

    // Holds the text written by refreshSession, in the pattern dd-MM-yyyy HH:mm:ss: two-digit day
    // and month, four-digit year and 24-hour time. The text is built in the device's default
    // locale and time zone.
    override fun saveLastLaunchTime(time: String) = LLTime.save(time)

    override fun retrieveLastLaunchTime(): String = LLTime.retrieve { "" }

    override fun saveIPAddress(ip: String) = IPAdd.save(ip)

    override fun retrieveIPAddress(): String = IPAdd.retrieve { "" }

    override fun saveAppIdle(idle: String) = appidle.save(idle)

    override fun retrieveAppIdle(): String = appidle.retrieve { "" }

    override fun saveParentFinger(finger: String) = selectedFinger.save(finger)

    override fun retrieveParentFinger(): String = selectedFinger.retrieve { "" }

    override fun saveManufacturer(manufact: String) = Manufacturer.save(manufact)

    override fun retrieveManufacturer(): String = Manufacturer.retrieve { "" }

    override fun saveEngrafiID(engrafiid: String) = EngrafiID.save(engrafiid)

    override fun retrieveEngrafiID(): String = EngrafiID.retrieve { "" }

    override fun saveDeviceID(manufact: String) = DeviceID.save(manufact)

    override fun retrieveDeviceID(): String = DeviceID.retrieve { "" }

    override fun saveRetailerType(un: String) = RetailerType.save(un)

    override fun retrieveRetailerType(): String = RetailerType.retrieve { "" }

    // Writes the quoted amount despite the missing save prefix. retrieveqouteamount reads it back.
    override fun qouteamount(QouteAmount: String) = AmountShareQ.save(QouteAmount)

    override fun retrieveqouteamount(): String = AmountShareQ.retrieve { "" }

    override fun savepricePerShare(shareprice: String) = ShareP.save(shareprice)

    override fun retrievepricePerShare(): String = ShareP.retrieve { "" }

    override fun retrievecallFromExistingCSD(): Boolean = Excsd.retrieve()

    override fun retrievecallFromNewCSD(): Boolean = newcsd.retrieve()

    override fun savecallFromExistingCSD(existingCSD: Boolean) = Excsd.save(existingCSD)

    override fun savecallFromNewCSD(newCSD: Boolean) = newcsd.save(newCSD)

    // Writes the flag despite its question-like name. retrieveisPinChangeRequire reads it, and
    // clear leaves it untouched.
    override fun isPinChangeRequire(ispinchange: Boolean) = isPinChangeStatus.save(ispinchange)

    override fun retrieveisPinChangeRequire(): Boolean = isPinChangeStatus.retrieve()

    override fun savecallFromHBB(callfromHBB: Boolean) = callHBB.save(callfromHBB)

    override fun retrievecallFromHBB(): Boolean = callHBB.retrieve()

    override fun saveMobileOSVersion(mobile: String) = mobileos.save(mobile)

    override fun retrieveMobileOSVersion(): String = mobileos.retrieve { "" }

    override fun saveAppVersion(appversion: String) = appbuildversion.save(appversion)

    override fun retrieveAppVersion(): String = appbuildversion.retrieve { "" }

    override fun saveUserName(un: String) = username.save(un)

    override fun retrieveUserName(): String = username.retrieve { "" }

    override fun saveUserType(un: String) = usertype.save(un)

    override fun retrieveUserType(): String = usertype.retrieve { "" }

    override fun saveRetailerNIDAID(un: String) = retailerNIDA.save(un)

    override fun retrieveRetailerNIDAID(): String = retailerNIDA.retrieve { "" }

    override fun saveCalledFromTigoShop(fromTigoShop: Boolean) = calledFromTigoShop.save(fromTigoShop)

    override fun retrieveCalledFromTigoShop(): Boolean = calledFromTigoShop.retrieve()

    override fun saveNewDevice(newDeviceFlag: Boolean) = newDevice.save(newDeviceFlag)

    override fun retrieveNewDevice(): Boolean = newDevice.retrieve()

    // toLanguageTag yields a BCP 47 tag; for example, a Swahili-Tanzania locale is saved as
    // "sw-TZ". The lint suppression covers Locale.toLanguageTag and forLanguageTag, which need API
    // 21.
    @SuppressLint("NewApi")
    override fun saveLanguage(locale: Locale) = language.save(locale, { locale.toLanguageTag() })

    // Returns null while no language is stored. forLanguageTag turns "sw-TZ" back into an equal
    // Locale, and a malformed tag gives a possibly empty Locale instead of an exception.
    @SuppressLint("NewApi")
    override fun retrieveLanguage(): Locale? = language.retrieve({ null }, { Locale.forLanguageTag(it) })

    // clear, clearSession and logUserOut all empty the token by saving "", so after any of them
    // retrieveToken returns an empty string.
    override fun saveToken(token: String) = sessionToken.save(token)

    override fun retrieveToken(): String = sessionToken.retrieve { "" }

    override fun saveIMEI(imei: String) = imeinumber.save(imei)

    override fun retrieveIMEI(): String = imeinumber.retrieve { "" }

    override fun saveSIMOperator(sop: String) = SIMOperator.save(sop)

    override fun retrieveSIMOperator(): String = SIMOperator.retrieve { "" }

    override fun saveNetworkOperator(nop: String) = NetworkOperator.save(nop)

    override fun retrieveNetworkOperator(): String = NetworkOperator.retrieve { "" }

    override fun saveSubscriberID(subid: String) = subscriberid.save(subid)

    override fun retrieveSubscriberID(): String = subscriberid.retrieve { "" }

    override fun saveICCID(iccid: String) = ICCID.save(iccid)

    override fun retrieveICCID(): String = ICCID.retrieve { "" }

    override fun saveCSDID(iccid: String) = CSDID.save(iccid)

    override fun retrieveCSDID(): String = CSDID.retrieve { "" }


    override fun retrieveLineID(): String = lineid.retrieve { "" }

    override fun saveLineID(liID: String) = lineid.save(liID)

    override fun saveLatitude(latitude: String) = latitudeuser.save(latitude)

    override fun retrieveLatitude(): String = latitudeuser.retrieve { "" }

    override fun saveFirstName(firstName: String) = firstname.save(firstName)

    override fun retrieveFirstName(): String = firstname.retrieve { "" }

    override fun saveLongitude(longitude: String) = longitudeuser.save(longitude)

    override fun retrieveLongitude(): String = longitudeuser.retrieve { "" }

    override fun saveEventType(eventtype: String) = this.eventtype.save(eventtype)

    override fun retrieveEventType(): String = eventtype.retrieve { "" }

    // Only clearAll empties the msisdn. Deregistration keeps it, so parentMsisdn still returns it
    // afterwards.
    override fun saveMsisdn(msisdn: String) = this.msisdn.save(msisdn)

    override fun retrieveMsisdn(): String = msisdn.retrieve { "" }

    override fun saveGuid(guid: String) = this.guid.save(guid)

    override fun retrieveGuid(): String = guid.retrieve { "" }

    override fun saveRequestType(typesave: String) = type.save(typesave)

    override fun retrieveRequestType(): String = type.retrieve { "" }


    override fun saveEmail(email: String) = this.email.save(email)

    override fun retrieveEmail(): String = email.retrieve { "" }

    override fun saveTermsOfConditionsAccepted(accepted: Boolean) =
            termsAndConditionsAccepted.save(accepted)

    override fun retrieveTermsOfConditionsAccepted(): Boolean =
            termsAndConditionsAccepted.retrieve()

    // The enum's name is stored, so NOT_REGISTERED is saved as "NOT_REGISTERED". Renaming a
    // constant leaves previously stored names without a match.
    override fun saveDeviceStatus(deviceStatus: DeviceStatus) =
            this.deviceStatus.save(deviceStatus, { it.name })

    // Returns NOT_REGISTERED when nothing is stored. valueOf throws IllegalArgumentException for a
    // stored name that matches no constant, so this read can throw after an enum rename.
    override fun retrieveDeviceStatus(): DeviceStatus =
            deviceStatus.retrieve({ DeviceStatus.NOT_REGISTERED }, { DeviceStatus.valueOf(it) })

    // Passes true, so the msisdn survives. The debug log here is the only logging call in this
    // class.
    override fun clearForDeregistration() {
        logDebug(tag.method("clearForDeregistration")) { "Clearing user preferences for deregistration" }
        clear(true)
    }

    // Passes false, so the msisdn is emptied together with the shared set of keys.
    override fun clearAll() {
        clear(false)
    }

    // Overwrites values instead of removing keys, so later reads return the written empty strings,
    // false and NOT_REGISTERED. Keys not listed here keep their values, among them language,
    // isAgent, isNewUser, the error texts and the shop and IPO keys.
    private fun clear(keepEmailAndMsisdn: Boolean) {
        saveDeviceStatus(DeviceStatus.NOT_REGISTERED)
        saveToken("")
        saveGuid("")
        saveIMEI("")
        saveSIMOperator("")
        saveNetworkOperator("")
        saveSubscriberID("")
        saveLineID("")
        saveLatitude("")
        saveTermsOfConditionsAccepted(false)
        saveSelfcareDetails("")
        saveSelfcareDetailsSyncDate("")
        saveAgentScreenLabels("")
        saveAgentScreenLabelsDate("")
        saveAuthDetails("")
        saveAuthDetailsSyncDate("")
        saveAppIdle("")
        saveIPAddress("")
        saveDeviceID("")
        saveEngrafiID("")
        saveLongitude("")
        saveManufacturer("")

        saveEmail("")
        saveisDeviceDetailsCaptured(false)
        saveisUserLoggedOut(false)
        saveisVeifyFP(false)
        saveUserName("")
        saveUserType("")
        // The event type is reset to "register" rather than emptied, so retrieveEventType returns
        // "register" after a clear.
        saveEventType("register")
        saveParameters("")
        saveParametersRefreshDate("")
        saveParentFinger("")
        saveRegisterExpiryDate("")
        saveReportExpiryDate("")
        saveReportResponse("")
        saveAgentScreenLabelsDate("")
        saveAgentScreenLabels("")
        // Only this branch empties the msisdn.
        if (!keepEmailAndMsisdn) {
            saveEmail("")
            saveMsisdn("")
        }
    }

    override fun saveIsAgent(isAgent: Boolean) = this.isAgent.save(isAgent)

    // The identity lambda stores the level string unchanged.
    override fun saveAgentLevel(level: String) = agentLevel.save(level) { it }

    // A null argument is written as an empty string, as in the three business-location saves
    // below.
    override fun saveDeviceIMEI(imei: String?) = deviceIMEI.save(imei.orEmpty())

    override fun saveBaLat(latitude: String?) = baLat.save(latitude.orEmpty())

    override fun saveBaLon(longitude: String?) = baLon.save(longitude.orEmpty())

    override fun saveBusinessAddress(address: String?) = businessAddress.save(address.orEmpty())

    override fun saveBackStatus(status: String) = backStatus.save(status) { it }

    // A user nothing was saved for counts as new.
    override fun saveIsNewUser(isNewUser: Boolean) = this.isNewUser.save(isNewUser)

    // Unlike the other Boolean reads in this class, passes true as the default.
    override fun getIsNewUser(): Boolean = isNewUser.retrieve(true)

    override fun saveDeviceModel(model: String) = deviceModel.save(model) { it }

    // Members the selfcare screens use.

    private val selfcareStatus = BooleanPreference(preferences, "selfcareStatus")
    // Each selfcare flag has its own key, and clear resets none of them.
    private val selfcareRegistered = BooleanPreference(preferences, "selfcareRegistered")
    private val retailerOrDse = BooleanPreference(preferences, "retailerOrDse")
    private val retailerOrDseStatus = BooleanPreference(preferences, "retailerOrDseStatus")
    private val serviceCallRequired = BooleanPreference(preferences, "serviceCallRequired")
    private val loginCredential = ObfuscatedStringPreference(preferences, "loginCredential", STANDARD_LOG_OBFUSCATOR)

    /** Whether the held subscriber data may fill the selfcare header. */
    val isStatus: Boolean
        get() = selfcareStatus.retrieve()

    // Alias of isStatus that reads the same selfcareStatus key.
    val status: Boolean
        get() = isStatus

    // Writes the key that both isStatus and status read.
    fun putIsStatus(status: Boolean) = selfcareStatus.save(status)

    /** Whether the held subscriber is registered. */
    val isRegistered: Boolean
        get() = selfcareRegistered.retrieve()

    fun setIsRegistered(registered: Boolean) = selfcareRegistered.save(registered)

    /** Whether the user is a retailer or DSE, and whether their data may fill the selfcare header. */
    val isRetailerOrDse: Boolean
        get() = retailerOrDse.retrieve()

    fun putIsRetailerOrDse(value: Boolean) = retailerOrDse.save(value)

    // Uses a key separate from retailerOrDse, so the two flags can hold different values.
    val isRetailerOrDseStatus: Boolean
        get() = retailerOrDseStatus.retrieve()

    fun putIsRetailerOrDseStatus(value: Boolean) = retailerOrDseStatus.save(value)

    /** Whether the selfcare tab must fetch its menu again. */
    val isServiceCallRequired: Boolean
        get() = serviceCallRequired.retrieve()

    // Despite the name, saves the given value rather than flipping the stored one.
    fun toggleServiceCallRequiredState(required: Boolean) = serviceCallRequired.save(required)

    /** When the selfcare details were saved last (their sync date). */
    val lastUpdatedSelfcareTime: String
        get() = retrieveSelfcareDetailsSyncDate()

    /** The saved login of the user; the language change clears it. */
    fun saveLoginCredential(credential: String) = loginCredential.save(credential)
    // Members the shop screens use.

    /** The shop checkout the buy-bundle payment screen keeps: offer path, price and flags. */
    private val offerPath = StringPreference<String>(preferences, "shop_offer_path")

    // The shop values are private, are written only by the store functions, and are reset together
    // by clearPreferences.
    private val onCheckout = BooleanPreference(preferences, "shop_on_checkout")

    private val checkOutPrice = StringPreference<String>(preferences, "shop_checkout_price")

    private val selectedPrice = StringPreference<String>(preferences, "shop_selected_price")

    private val onOffer = BooleanPreference(preferences, "shop_on_offer")

    fun storeOfferPath(path: String) = offerPath.save(path) { it }

    fun storeOnCheckout(checkout: Boolean) = onCheckout.save(checkout)

    fun storeCheckOut(price: String) = checkOutPrice.save(price) { it }

    fun storeSelectedPrice(price: String) = selectedPrice.save(price) { it }

    fun storeOnOffer(offer: Boolean) = onOffer.save(offer)

    /** Clears the shop checkout once the purchase went through. */
    fun clearPreferences() {
        // Writes empty strings and false over the five shop keys instead of removing them. No
        // other key is touched, despite the function's name.
        storeOfferPath("")
        storeOnCheckout(false)
        storeCheckOut("")
        storeSelectedPrice("")
        storeOnOffer(false)
    }

    // Members the IPO screens use.

    /** The user's IPO account as the IPO menu reads it: status, number, FSP and the CSD/KYC flags. */
    private val ipoAccountStatus = StringPreference<String>(preferences, "ipo_account_status")

    // The string getters for these IPO values pass { "" } as the fallback and an identity
    // converter.
    private val ipoAccountNumber = StringPreference<String>(preferences, "ipo_account_number")

    private val ipoFSP = StringPreference<String>(preferences, "ipo_fsp")

    private val ipoCSDVerify = BooleanPreference(preferences, "ipo_csd_verify")

    private val ipoPartialKYCStatus = BooleanPreference(preferences, "ipo_partial_kyc_status")

    fun getIpoAccountStatus(): String = ipoAccountStatus.retrieve({ "" }) { it }

    /** Empty while the user has no IPO account number. */
    fun getIpoAccountNumber(): String = ipoAccountNumber.retrieve({ "" }) { it }

    fun getIPOFSP(): String = ipoFSP.retrieve({ "" }) { it }

    fun getIPOCSDVerify(): Boolean = ipoCSDVerify.retrieve()

    fun getIpoPartialKYCStatus(): Boolean = ipoPartialKYCStatus.retrieve()

    // Members the kycc2 screens use.

    /** Ends the session the server no longer knows: its token is dropped. */
    fun clearSession() = saveToken("")

    /** Signs the user out: marked as logged out, and the session token is dropped. */
    fun logUserOut() {
        // Sets the logged-out flag first, then empties the token through clearSession. A later
        // clear sets the flag back to false.
        saveisUserLoggedOut(true)
        clearSession()
    }

    /** The user is still active: the idle timer of the session starts again from now. */
    fun refreshSession() = saveLastLaunchTime(java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(java.util.Date()))

    /** The parent (team leader) a freelancer retailer is created under: the signed-in agent's number. */
    val parentMsisdn: String
        get() = retrieveMsisdn()

    /** Where the agent's business is: the business address the agent check saved. */
    val businessLocation: String
        get() = businessAddress.retrieve { "" }

    /** The business registration number kept for the agent; empty when none is known. */
    private val businessRegNoPreference = ObfuscatedStringPreference(preferences, "business_reg_no", STANDARD_LOG_OBFUSCATOR)

    // Reads the business_reg_no key and falls back to an empty string.
    val businessRegNo: String
        get() = businessRegNoPreference.retrieve { "" }
}
