/*
 * Declares a store of app and user settings: callers write values through save methods and read
 * them back through retrieve methods, mostly as Strings and Booleans, with a Locale for language
 * and a DeviceStatus for device state. Every getter except retrieveLanguage has a non-null return
 * type, so an implementation must supply some value even when nothing has been saved. Two methods,
 * clearAll and clearForDeregistration, remove stored values in bulk, and the implementation
 * decides which values each one removes.
 */
package com.cyvafen.pesa.domain.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import java.util.Locale

interface UserPreferences {

    fun saveAppLogEvent(logs: String)

    fun retrieveAppLogEvent(): String

    fun saveIPAddress(ip: String)

    fun retrieveIPAddress(): String

    fun saveNetworkOperator(nop: String)

    fun retrieveNetworkOperator(): String

    fun saveEventType(eventtype: String)

    fun retrieveEventType(): String

    fun saveLastLaunchTime(time: String)

    fun retrieveLastLaunchTime(): String

    fun saveParentFinger(finger: String)

    fun retrieveParentFinger(): String

    fun saveEngrafiID(engrafiid: String)

    fun retrieveEngrafiID(): String

    fun saveSubscriberID(subscriberid: String)

    fun retrieveSubscriberID(): String

    fun saveAppVersion(appversion: String)

    fun retrieveAppVersion(): String

    fun saveRequestType(type: String)

    fun retrieveRequestType(): String

    /**
     * Coordinates are Strings rather than Doubles, so callers must convert them before any
     * arithmetic and must write a form they can parse back.
     */
    fun saveLatitude(latitude: String)

    fun retrieveLatitude(): String

    fun saveLongitude(longitude: String)

    fun retrieveLongitude(): String

    fun saveMsisdn(msisdn: String)

    fun retrieveMsisdn(): String

    fun saveICCID(iccid: String)

    fun retrieveICCID(): String

    /**
     * Each of these flags is a separate Boolean, so nothing here stops several from being true at
     * once; a caller must reset any flag it no longer means to hold.
     */
    fun savecallFromTopUpTigoShop(callFromTopUpTigoShop: Boolean)

    fun retrievecallFromTopUpTigoShop(): Boolean

    fun savecallFromBuyBundleTigoShop(callFromTopUpTigoShop: Boolean)

    fun retrievecallFromBuyBundleTigoShop(): Boolean

    fun saveCalledFromTigoShop(fromTigoShop: Boolean)

    fun retrieveCalledFromTigoShop(): Boolean

    fun saveCallParameters(callPar: Boolean)

    fun retrieveCallParameters(): Boolean

    fun savecallFromNewCSD(newCSD: Boolean)

    fun retrievecallFromNewCSD(): Boolean

    fun savecallFromHBB(callfromHBB: Boolean)

    fun retrievecallFromHBB(): Boolean

    fun savecallFromExistingCSD(existingCSD: Boolean)

    fun retrievecallFromExistingCSD(): Boolean

    fun saveIMEI(imei: String)

    fun retrieveIMEI(): String

    fun saveToken(token: String)

    fun retrieveToken(): String

    fun saveGuid(guid: String)

    fun retrieveGuid(): String

    fun saveUserName(un: String)

    fun retrieveUserName(): String

    fun saveFirstName(firstName: String)

    fun retrieveFirstName(): String

    fun saveEmail(email: String)

    fun retrieveEmail(): String

    fun savepricePerShare(shareprice: String)

    fun retrievepricePerShare(): String

    /**
     * Takes a value and returns nothing, like a setter, but has no save prefix; qouteamount below
     * has the same shape.
     */
    fun noofshareqoute(noOfShareQuote: String)

    fun retrievenoofshareqoute(): String

    fun qouteamount(quoteAmount: String)

    fun retrieveqouteamount(): String

    fun saveOlderIsonBoarded(un: Boolean)

    fun retrieveOlderIsonBoarded(): Boolean

    fun saveIsonBoarded(un: Boolean)

    fun retrieveIsonBoarded(): Boolean

    fun saveIsNidaCheckRequire(un: Boolean)

    fun retrieveIsNidaCheckRequire(): Boolean

    /**
     * Takes a Boolean and returns nothing, so despite the is prefix it writes the flag rather than
     * testing it.
     */
    fun isPinChangeRequire(ispinchange: Boolean)

    fun retrieveisPinChangeRequire(): Boolean

    fun saveisUserLoggedOut(ispinchange: Boolean)

    fun retrieveisUserLoggedOut(): Boolean


    fun saveisUserChangedLaguage(ispinchange: Boolean)

    fun retrieveisUserChangedLaguage(): Boolean

    fun saveisVeifyFP(accepted: Boolean)

    fun retrieveisVeifyFP(): Boolean

    /**
     * Sync and refresh dates here and below are Strings, so whoever writes them sets the format,
     * and any staleness check must parse them the same way.
     */
    fun saveAuthDetailsSyncDate(date: String)

    fun retrieveAuthDetailsSyncDate(): String

    fun saveDeviceID(manufact: String)

    fun retrieveDeviceID(): String

    fun saveLanguage(locale: Locale)

    /**
     * The only getter with a nullable return type, so callers must handle a null Locale before
     * applying it.
     */
    fun retrieveLanguage(): Locale?

    fun saveManufacturer(manufact: String)

    fun retrieveManufacturer(): String

    fun saveLineID(lineID: String)

    fun retrieveLineID(): String

    fun saveMobileOSVersion(mobile: String)

    fun retrieveMobileOSVersion(): String

    fun saveSIMOperator(sop: String)

    fun retrieveSIMOperator(): String

    fun saveParametersRefreshDate(date: String)

    fun retrieveParametersRefreshDate(): String

    /**
     * Parameters travel as one String, so the writer must encode any structure inside it and the
     * reader must decode it.
     */
    fun saveParameters(params: String)

    fun retrieveParameters(): String

    fun saveAuthDetails(params: String)

    fun saveCSDID(csdId: String)

    fun retrieveCSDID(): String

    fun retrieveAuthDetails(): String

    fun retrieveAgentNotAuthError(): String

    fun saveAgentNotAuthError(error: String)

    fun retrieveAgentNotOnboardedError(): String

    fun saveAgentNotOnboardedError(error: String)

    fun saveRegisterExpiryDate(registerDate: String)

    fun retrieveRegisterExpiryDate(): String

    fun saveReportExpiryDate(expiryDate: String)

    fun retrieveReportExpiryDate(): String

    fun saveReportResponse(reportResponse: String)

    fun retrieveReportResponse(): String

    fun saveRetailerType(un: String)

    fun retrieveRetailerType(): String

    fun saveRetailerNIDAID(un: String)

    fun retrieveRetailerNIDAID(): String

    fun saveRegionName(un: String)

    fun retrieveRegionName(): String

    fun saveTermsOfConditionsAccepted(accepted: Boolean)

    fun retrieveTermsOfConditionsAccepted(): Boolean

    fun saveIsComingFromRegisteration(newDevice: Boolean)

    fun retrieveIsComingFromRegisteration(): Boolean

    fun retrieveSelfcareDetails(): String

    fun saveSelfcareDetails(params: String)

    fun retrieveSelfcareDetailsSyncDate(): String

    fun saveSelfcareDetailsSyncDate(date: String)

    fun saveAgentScreenLabels(params: String)

    fun retrieveAgentScreenLabels(): String

    fun saveAgentScreenLabelsDate(date: String)

    fun retrieveAgentScreenLabelsDate(): String

    fun retrieveAgentRegionName(): String

    fun saveAgentRegionName(logs: String)


    /**
     * Returns a non-null DeviceStatus, so an implementation needs a fallback status for when none
     * has been saved.
     */
    fun retrieveDeviceStatus(): DeviceStatus
    fun saveDeviceStatus(deviceStatus: DeviceStatus)

    fun saveBuyBundleSyncDate(date: String)
    fun retrieveBuyBundleSyncDate(): String

    fun saveWhiteListSyncDate(date: String)
    fun retrieveWhiteListSyncDate(): String

    fun saveAppIdle(idle: String)
    fun retrieveAppIdle(): String

    fun saveWhiteListData(whiteListData: String)
    fun retrieveWhiteListData(): String

    fun saveNewDevice(newDevice: Boolean)

    fun retrieveNewDevice(): Boolean

    fun savebuybundles(params: String)

    fun retrievebuybundles(): String

    fun retrieveUserType(): String

    fun saveUserType(un: String)

    /**
     * Bulk removal of stored values; clearForDeregistration below is a separate method whose scope
     * the implementation defines.
     */
    fun clearAll()

    fun clearForDeregistration()

    fun retrieveisDeviceDetailsCaptured(): Boolean

    fun saveisDeviceDetailsCaptured(un: Boolean)

    // Members the start screens use: what the agent check's reply leaves for later screens.

    fun saveIsAgent(isAgent: Boolean)

    fun saveAgentLevel(level: String)

    /**
     * This setter and the three after it accept null, unlike the other String setters, so an
     * implementation must handle a null argument without failing.
     */
    fun saveDeviceIMEI(imei: String?)

    fun saveBaLat(latitude: String?)

    fun saveBaLon(longitude: String?)

    fun saveBusinessAddress(address: String?)

    /**
     * The status is a free-form String, so callers fix its allowed values; this type does not.
     */
    fun saveBackStatus(status: String)

    fun saveIsNewUser(isNewUser: Boolean)

    /**
     * Uses the get prefix rather than retrieve, unlike the other getters, and returns the same
     * Boolean type that saveIsNewUser takes.
     */
    fun getIsNewUser(): Boolean

    fun saveDeviceModel(model: String)
}
