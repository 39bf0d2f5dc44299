package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class agentAppVersionData(
    @JsonProperty("SellAirtimeCommissionPercent")
    var SellAirtimeCommissionPercent: String? = null,

    @JsonProperty("SellAirtime")
    var sellAirtimeAmountRange: ValidAmountRange?= null,

    @JsonProperty("BuyBundleSyncDateTigoShop")
    var BuyBundleSyncDateTigoShop: String? = null,

    @JsonProperty("SellAirtimeCommission")
    var SellAirtimeCommission: List<SellAirtimeCommission>? = null,

    @JsonProperty("VisitorRegTestFP_DocumentNo")
    var VisitorRegTestFPDocumentNo: String? = null,

    @JsonProperty("NIDAVerificationCounter")
    var NIDAVerificationCounter: NIDAVerificationCounter? = null,

    @JsonProperty("TigoAgent_AllowNonNIDAVerifiedUserDate")
    var TigoAgent_AllowNonNIDAVerifiedUserDate:String? = null,

    @JsonProperty("BlackListedAppVersions")
    var BlackListedAppVersions:ArrayList<String>? = null,

    @JsonProperty("FomocoBlackListedAppMesgEN")
    var FomocoBlackListedAppMesgEN:String? = null,

    @JsonProperty("NonFomocoBlackListedAppMesgEN")
    var NonFomocoBlackListedAppMesgEN:String? = null,

    @JsonProperty("FomocoBlackListedAppMesgSW")
    var FomocoBlackListedAppMesgSW:String? = null,

    @JsonProperty("NonFomocoBlackListedAppMesgSW")
    var NonFomocoBlackListedAppMesgSW:String? = null,

    @JsonProperty("DiplomatWhiteList")
    var WhiteListedDiplomatNumber:ArrayList<String>? = null,

    @JsonProperty("BarSubscriberWhiteList")
    var BarSubscriberWhiteList:ArrayList<String>? = null,

    @JsonProperty("MarkPrimaryNumberWhiteList")
    var MarkPrimaryNumberWhiteList: ArrayList<String>? = null,

    @JsonProperty("MarkPrimaryNumberBulkWhiteList")
    var MarkPrimaryNumberBulkWhiteList: ArrayList<String>? = null,

    @JsonProperty("Adv_Reporting_KillSwitch")
    var AdvReportingKillSwitch: Boolean? = false,

    @JsonProperty("Adv_Reporting_SessionPeriod")
    var AdvReportingSessionPeriod: Int? = 0,

    @JsonProperty("Adv_Reporting_MaxRecPerReq")
    var AdvReportingMaxRecPerReq: Int? = 0,

    @JsonProperty("PB_KillSwitch")
    var pbKillSwitch: Boolean? = false,

    @JsonProperty("Mantra_KillSwitch")
    var mantraKillSwitch: Boolean? = false


    )
