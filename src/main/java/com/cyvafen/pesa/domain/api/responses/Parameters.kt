package com.cyvafen.pesa.domain.api.responses

import com.cyvafen.pesa.domain.api.requests.RequestType
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale

/**
 * The server's parameters (getParameters): timeouts per request type, visible menu items,
 * validation patterns, amount ranges, formats, versions and the agent app's configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Parameters(
    @field:JsonProperty("supportedLocales") var supportedLocales: List<Locale> = emptyList(),
    @field:JsonProperty("visibleMenuItems") var visibleMenuItems: List<String>? = null,
    @field:JsonProperty("visibleMenuItemsForBasic") var visibleMenuItemsForBasic: List<String>? = null,
    @field:JsonProperty("loginRequired") var getLoginRequired: Boolean = true,
    @field:JsonProperty("msisdnInLoginRequired") var msisdnInLoginRequired: Boolean? = null,
    @field:JsonProperty("securityCheck") private var securityCheck: Boolean? = null,
    @field:JsonProperty("registerDeviceEnabled") var registerDeviceEnabled: Boolean? = null,
    @field:JsonProperty("askEmailOnRegistering") var askEmailOnRegistering: Boolean? = null,
    @get:JvmName("headerEnrichmentAgentEnabled")
    @field:JsonProperty("headerEnrichmentAgentEnabled") var headerEnrichmentAgentEnabled: Boolean? = null,
    @field:JsonProperty("headerEnrichmentUrl") var headerEnrichmentUrl: String? = null,
    @field:JsonProperty("registerSms") var registerSms: List<RegisterSms>? = null,
    @field:JsonProperty("oTPMsgConfig") var oTPMsgConfig: OTPMsgConfig? = null,
    @field:JsonProperty("nationalFormat") var nationalFormat: String? = null,
    @field:JsonProperty("internationalFormat") var internationalFormat: String? = null,
    @field:JsonProperty("currencySymbol") var currencySymbol: String? = null,
    @field:JsonProperty("decimalDigits") var decimalDigits: Int? = null,
    @field:JsonProperty("dotAsThousandsSeparator") var dotAsThousandsSeparator: Boolean? = null,
    @field:JsonProperty("descriptionMaxLength") var descriptionMaxLength: Int = Int.MAX_VALUE,
    @field:JsonProperty("registrationVersion") var registrationVersion: String? = null,
    @field:JsonProperty("topUpAmounts") var topUpAmounts: List<Double>? = null,
    @field:JsonProperty("agentOrStaffLaunchKillSwitch") private var agentOrStaffLaunchKillSwitch: Boolean? = null,
    @field:JsonProperty("transactionTimeoutIntervalSeconds") var transactionTimeoutIntervalSeconds: Int? = null,
    @field:JsonProperty("nonTransactionTimeoutIntervalSeconds") var nonTransactionTimeoutIntervalSeconds: Int? = null,
    @field:JsonProperty("sendMoneyAmountRange") var sendMoneyAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("cashoutAmountRange") var cashoutAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("createCouponAmountRange") var createCouponAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("topUpAmountRange") var topUpAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("billPayAmountRange") var billPayAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("transferToBankAmountRange") var transferToBankAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("codePaymentAmountRange") var codePaymentAmountRange: ValidAmountRange? = null,
    @field:JsonProperty("topUpAmountValues") var topUpAmountValues: List<Double>? = null,
    @field:JsonProperty("customerSupportPhoneNumber") var customerSupportPhoneNumber: String? = null,
    @field:JsonProperty("gaTriggers") var gaTriggers: Boolean? = null,
    @field:JsonProperty("offerPopUp") var offerPopUp: Boolean? = null,
    @field:JsonProperty("offerPopupConfig") var offerPopupConfig: List<offerpopupdata>? = null,
    @field:JsonProperty("agentLabelsRefreshPeriod") var agentLabelsRefreshPeriod: Int? = null,
    @field:JsonProperty("appSupportedVersion") var appSupportedVersion: AppVersions? = null,
    @field:JsonProperty("agentAppAndroidVersionCode") var agentAppAndroidVersionCode: String? = null,
    @field:JsonProperty("agentAppForceUpdate") var agentAppForceUpdate: Boolean? = null,
    @field:JsonProperty("agentAppRemindUpdate") var agentAppRemindUpdate: Boolean? = null,
    @field:JsonProperty("agentAppReleaseNotesAndroid") var agentAppReleaseNotesAndroid: AppReleaseNotesAndroid? = null,
    @field:JsonProperty("agentAppVersionInfo_EN") var agentAppVersionInfo_EN: String? = null,
    @field:JsonProperty("agentAppVersionInfo_SW") var agentAppVersionInfo_SW: String? = null,
    @field:JsonProperty("govtQRConfig") var govtQRConfig: GovtQRConfig? = null,
    @field:JsonProperty("baseUrls") var baseUrls: BaseUrls? = null,
    @field:JsonProperty("bannersList") var bannersList: String? = null,
    @get:JvmName("agentAppConfigs")
    @field:JsonProperty("agentAppConfigs") var agentAppConfigs: agentAppVersionData? = null,
    /** "false" hides that period's tab on the buy-bundle screen. */
    @field:JsonProperty("buyBundleDailyList") var buyBundleDailyList: String? = null,
    @field:JsonProperty("buyBundleWeeklyList") var buyBundleWeeklyList: String? = null,
    @field:JsonProperty("buyBundleMonthlyList") var buyBundleMonthlyList: String? = null,
    @field:JsonProperty("buyBundleNoValidityList") var buyBundleNoValidityList: String? = null,
    /** Whether registrations verify the national ID (automatically or manually) and may register by SMS. */
    @field:JsonProperty("nidaVerification") var nidaVerification: Boolean? = null,
    @field:JsonProperty("manualNidaVerification") var manualNidaVerification: Boolean? = null,
    @field:JsonProperty("smsRegistration") var smsRegistration: Boolean? = null
) {
    /** Whether registrations go under a national-ID verification (automatic or manual). */
    @get:JsonIgnore
    val onUnderVerification: Boolean
        get() = nidaVerification == true || manualNidaVerification == true

    /** The longest description a transfer or payment may carry. */
    @get:JsonIgnore
    val getMaximumDescriptionLength: Int
        get() = descriptionMaxLength

    /** Whether agent and staff launch is switched off, as the money screen asks for it. */
    fun getAgentOrStaffLaunchKillSwitch(): Boolean? = agentOrStaffLaunchKillSwitch

    /** Whether the security check runs, as the onboarding screens ask for it. */
    fun getSecurityCheck(): Boolean? = securityCheck

    /** Whether headers enrichment is on for agents, as the onboarding screens ask for it. */
    fun getHeaderEnrichmentAgentEnabled(): Boolean? = headerEnrichmentAgentEnabled

    /** The agent app's configuration block, as the registration screens ask for it. */
    fun getAgentAppConfigs(): agentAppVersionData? = agentAppConfigs

    /** The server's timeout for [requestType] in seconds, or null when it sends none. */
    @JsonIgnore
    fun getTimeoutIntervalFor(requestType: RequestType): Int? = when (requestType) {
        RequestType.TRANSACTION -> transactionTimeoutIntervalSeconds
        RequestType.NON_TRANSACTION -> nonTransactionTimeoutIntervalSeconds
    }
}
