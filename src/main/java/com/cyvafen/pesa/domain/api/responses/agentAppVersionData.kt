/*
 * Maps a JSON configuration response into one mutable Jackson-bound object: commission and
 * amount-range settings, sync dates, blacklisted app versions with their EN and SW message texts,
 * several number whitelists, and kill switches with reporting limits. Each JSON key is bound
 * through its @JsonProperty name, so a Kotlin property name may differ in spelling or case from
 * its key. Because every constructor parameter has a default, Kotlin also emits a no-argument
 * constructor, which Jackson can use before filling properties through their setters.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With ignoreUnknown, keys that match no property are skipped rather than failing deserialization.
 * A key that is absent keeps its default: null for most fields, false for the three kill switches
 * and 0 for the two reporting numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class agentAppVersionData(
    @JsonProperty("SellAirtimeCommissionPercent")
    var sellAirtimeCommissionPercent: String? = null,

    @JsonProperty("SellAirtime")
    var sellAirtimeAmountRange: ValidAmountRange?= null,

    @JsonProperty("BuyBundleSyncDateTigoShop")
    var buyBundleSyncDateTigoShop: String? = null,

    @JsonProperty("SellAirtimeCommission")
    var SellAirtimeCommission: List<SellAirtimeCommission>? = null,

    @JsonProperty("VisitorRegTestFP_DocumentNo")
    var VisitorRegTestFPDocumentNo: String? = null,

    @JsonProperty("NIDAVerificationCounter")
    var nidaVerificationCounter: NIDAVerificationCounter? = null,

    @JsonProperty("TigoAgent_AllowNonNIDAVerifiedUserDate")
    var tigoAgent_AllowNonNIDAVerifiedUserDate:String? = null,

    @JsonProperty("BlackListedAppVersions")
    var blackListedAppVersions:ArrayList<String>? = null,

    @JsonProperty("FomocoBlackListedAppMesgEN")
    var fomocoBlackListedAppMesgEN:String? = null,

    @JsonProperty("NonFomocoBlackListedAppMesgEN")
    var nonFomocoBlackListedAppMesgEN:String? = null,

    @JsonProperty("FomocoBlackListedAppMesgSW")
    var fomocoBlackListedAppMesgSW:String? = null,

    @JsonProperty("NonFomocoBlackListedAppMesgSW")
    var nonFomocoBlackListedAppMesgSW:String? = null,

    @JsonProperty("DiplomatWhiteList")
    var whiteListedDiplomatNumber:ArrayList<String>? = null,

    @JsonProperty("BarSubscriberWhiteList")
    var barSubscriberWhiteList:ArrayList<String>? = null,

    @JsonProperty("MarkPrimaryNumberWhiteList")
    var markPrimaryNumberWhiteList: ArrayList<String>? = null,

    @JsonProperty("MarkPrimaryNumberBulkWhiteList")
    var markPrimaryNumberBulkWhiteList: ArrayList<String>? = null,

    @JsonProperty("Adv_Reporting_KillSwitch")
    var advReportingKillSwitch: Boolean? = false,

    @JsonProperty("Adv_Reporting_SessionPeriod")
    var AdvReportingSessionPeriod: Int? = 0,

    @JsonProperty("Adv_Reporting_MaxRecPerReq")
    var advReportingMaxRecPerReq: Int? = 0,

    @JsonProperty("PB_KillSwitch")
    var pbKillSwitch: Boolean? = false,

    @JsonProperty("Mantra_KillSwitch")
    var mantraKillSwitch: Boolean? = false


    )
