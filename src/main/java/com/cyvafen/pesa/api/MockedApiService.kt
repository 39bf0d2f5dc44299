/*
 * Supplies a TigoApi whose working methods answer with fixed, locally built response objects and
 * never contact a server. Each such method logs its name and arguments through logDebug under the
 * shared NETWORK-layer tag. It then hands either a freshly constructed response or a shared
 * SUCCESS constant to andReturn, which wraps it in an RxJava Observable that emits that one value
 * and completes. Status-only calls go through withSimulatedSuccess or withSimulatedRegSuccess,
 * which are thin wrappers over andReturn. The tag is the only state, so calls need no particular
 * order, and repeated calls build the same values again.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateAuthIDRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentWhitelistedParameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.BarSubscriberParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParametersTigoShop
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.FetchNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.OnBoardRetailerParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReRegGetOTPParameters
import com.cyvafen.pesa.domain.api.requests.ReRegNIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReportsRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.requests.SIMReRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSForSIMDetails
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoShopParameters
import com.cyvafen.pesa.domain.api.requests.StaffActivityListParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.SubscriberListParameters
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoMSISDNBlacklistParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ActivityLogResponse
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.AppLogResponse
import com.cyvafen.pesa.domain.api.responses.AppVersions
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.BarSubscriberResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CancelReserveResponse
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.FetchNNIMResponse
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.LogBillPayment
import com.cyvafen.pesa.domain.api.responses.LogBillPaymentsResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.api.responses.ReportResponse
import com.cyvafen.pesa.domain.api.responses.ReserveNumberResponse
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseCsisNinVerification
import com.cyvafen.pesa.domain.api.responses.ResponseDiplomatStatusSIMSwap
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseLineStatusUpdate
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseReRegGetOTP
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStaffActivityList
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthID
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDiplomatCheck
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMReRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoMSISDNBlacklist
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.AccountInformation

import io.reactivex.Observable
import java.util.Locale

/**
 * Implements TigoApi, so an instance can be passed wherever that interface is expected.
 * Observable.just emits during subscribe, so a subscriber receives the canned value on the
 * subscribing thread unless it adds its own scheduler.
 */
class MockedApiService: TigoApi{
    /**
     * Built once per instance from Layer.NETWORK and this object. Every logging method derives its
     * per-call label from it with tag.method(name). No other field is shared between calls, so
     * nothing one call does can change what a later call returns.
     */
    private val tag = Tag(Layer.NETWORK, this)

    override fun updateEntityDetails(parameters: EntityDetailsUpdateParameters): Observable<ResponseCreateEntityDetails> {
        TODO("not implemented")
    }

    override fun getEntityList(parameters: GetEntityListDetailsParam): Observable<ResponseGetEntityListDetails> {
        TODO("not implemented")
    }

    override fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters): Observable<ResponseTigoMSISDNBlacklist> {
        TODO("not implemented")
    }

    override fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest): Observable<ResponseLineStatusUpdate> {
        TODO("not implemented")
    }


    override fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters): Observable<ResponseDiplomatStatusSIMSwap> {
        TODO("not implemented")
    }

    override fun getEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> {
        TODO("not implemented")
    }

    override fun UpdateQRwithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse> {
        TODO("not implemented")
    }

    override fun AgentWhitelistedDetalis(parameters: AgentWhitelistedParameters): Observable<AgentWhitelistedResponse> {
        TODO("not implemented")
    }

    override fun getCsisNinVerification(parameters: CsisNinVerificationParameters): Observable<ResponseCsisNinVerification> {
          TODO("not implemented")
    }

    override fun LinkQRwithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> {
        TODO("not implemented")
    }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> {
        TODO("not implemented")
    }

    override fun autoBarMSISDN(parameters: AutoBarMSISDNParameters): Observable<ResponseStatusAutoBarMSISDN> {
        TODO("not implemented")
    }

    override fun  BarSubscriberMSISDN(parameters: BarSubscriberParameters): Observable<BarSubscriberResponse> {
        TODO("not implemented")
    }

    override fun reRegNidaValidate(parameters: ReRegNIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        TODO("not implemented")
    }

    override fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP> {
          TODO("not implemented")
    }

    override fun getReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP> {
          TODO("not implemented")
    }

    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> {
        TODO("not implemented")
    }

    override fun planPayWithTigoShop(parameters: ShopPaywithTigoShopParameters): Observable<TigoShopTransactionResponse> {
        TODO("not implemented")
    }

    override fun getBuyBundleDetailsTigoShop(parameters: BuybundleParametersTigoShop): Observable<AllofferResponseTigoShop> {
        TODO("not implemented")
    }

    override fun sellAirTime(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
          TODO("not implemented")
    }


    override fun DiplomatCustomerCheck(parameters: DiplomatCustomerCheckParameters): Observable<ResponseStatusDiplomatCheck> {
        TODO("not implemented")
    }


    override fun AppLogData(parameters: List<AppLogConfigParametersObject>): Observable<AppLogResponse> {
        TODO("not implemented")
    }


    override fun GetReportsData(parameters: ReportsRequestParameters): Observable<ReportResponse> {
      TODO("not implemented")
    }


    override fun SendSMSDetailstoUser(parameters: SendSMSForSIMDetails): Observable<CancelReserveResponse> {
        TODO("not implemented")
    }


    override fun OLDagentValidateRegister(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        TODO("not implemented")
    }

    override fun OLDagentValidate(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        TODO("not implemented")
    }

    override fun CreateNewSubscriber(parameters: CreateSubscriberNumberParameters): Observable<CancelReserveResponse> {
         TODO("not implemented")
    }

    override fun nidaDetails(parameters: RegistrationNidaDetailsParameters): Observable<ResponseRegistrationNidaDetails> {
        TODO("not implemented")
    }

    override fun ReserveNNIMNumber(parameters: ReserverNNIMRequestParameters): Observable<ReserveNumberResponse>{
        TODO("not implemented")
    }

    override fun  CancelNNIMReservedNumber(parameters: CancelNNIMReservedNumberParameters): Observable<CancelReserveResponse>{
        TODO("not implemented")
    }

    override fun fetchnnimnumbers(parameters: FetchNNIMRequestParameters): Observable<FetchNNIMResponse>{
        TODO("not implemented")
    }

    override fun SIMNidaCheck(parameters: SIMNidaCheckParameters): Observable<ResponseStatusSIMNidaCheck>{
        TODO("not implemented")
    }

   override fun SIMEligibilityCheckWithAnswers(parameters: MutableMap<String ,String>): Observable<ResponseStatusSIMEligibility>{
        TODO("not implemented")
    }

    override fun agentValidateOnboard(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent>{
        TODO("not implemented")
    }

    override fun agentauthid(parameters: AgentValidateAuthIDRequestParameters): Observable<ResponseStatusAuthID>{
        TODO("not implemented")
    }

    override fun StaffActivityList(parameters: StaffActivityListParameters): Observable<ResponseStaffActivityList>{
        TODO("not implemented")
    }

    override fun TLsendotp(parameters: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse>{
        TODO("not implemented")
    }

    override fun TLresendotp(parameters: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse>{
        TODO("not implemented")
    }


     override fun TLverifyotp(parameters: VerifyOffersRequestParameters): Observable<AddModifyEmailResponse>{
        TODO("not implemented")
    }

    override fun onBoardRetailer(parameters: OnBoardRetailerParameters): Observable<ResponseStatusCreateRetailer>{
        TODO("not implemented")
    }

    override fun createRetailer(parameters: CreateRetailerParameters): Observable<ResponseStatusCreateRetailer>{
        TODO("not implemented")
    }

    override fun retailerDeviceDetails(parameters: retailerDeviceDetailsParameters): Observable<ResponseStatusRetailerDevice>{
        TODO("not implemented")
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel>{
        TODO("not implemented")
    }

    override fun changeLanguageDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus>{
        TODO("not implemented")
    }

    override fun getSelfcareMenusDetails (parameters: UserInfoParameters): Observable<TigoappSelfCareResponse>{
        TODO("not implemented")
    }


    override fun getSubscriberStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>{
        TODO("not implemented")
    }
    override fun SIMSwap(parameters: SIMSwapParamters): Observable<ResponseStatusSIMSwap>{
        TODO("not implemented")
    }
    override fun getRegistrationStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>{
        TODO("not implemented")
    }
    override fun SIMElibilityCheck(parameters: SIMEligibilityCheckParamters): Observable<ResponseStatusSIMEligibility>{
        TODO("not implemented")
    }
    override fun SIMNumberRegister(parameters: SIMRegistrationParameters): Observable<ResponseStatusSIMRegistration>{
        TODO("not implemented")
    }
    override fun SIMNumberReRegister(parameters: SIMReRegistrationParameters): Observable<ResponseStatusSIMReRegistration>{
        TODO("not implemented")
    }
    override fun SubscriberList(parameters: SubscriberListParameters): Observable<ResponseStatusSubscriberList>{
        TODO("not implemented")
    }
    override fun agentValidate(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent>{
        TODO("not implemented")
    }

    override fun nidaValidate(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA>{
        TODO("not implemented")
    }

    override fun TotalInfoIPO(parameters: UserInfoParameters): Observable<TigoappIPODashboardResponse> {
        TODO("not implemented")
    }

    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> {
          TODO("not implemented")
    }

    override fun getOffersDetails (parameters: OffersRequestParameters): Observable<OffersResponse> {
         TODO("not implemented")
    }

   override fun getReferalCodeDetails (parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> {
        TODO("not implemented")
    }

    override fun getVerifyReferalCodeDetails (parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails> {
         TODO("not implemented")
    }

     override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>{
        TODO("not implemented")
    }

    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse> {
        TODO("not implemented")
    }

    override fun  OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        TODO("not implemented")
    }

    override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> {
        TODO("not implemented")
    }


    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> {
        TODO("not implemented")
    }

    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> {
        TODO("not implemented")
    }

    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        TODO("not implemented")
    }


    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> {
        TODO("not implemented")
    }

    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        TODO("not implemented")
    }
 override fun getHBBBuyBundleDetails(parameters: BuybundleParameters): Observable<AllHBBofferResponse>{
        TODO("not implemented")
    }
 override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse>{
        TODO("not implemented")
    }
 override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo>{
        TODO("not implemented")
    }


 override fun getBuyBundleDetails(parameters: BuybundleParameters): Observable<AllofferResponse>{
        TODO("not implemented")
    }
    /**
     * Takes no input. It logs a fixed message and wraps a new Parameters object each time. Every
     * call and every subscriber therefore sees ten visible menu items for the full menu
     * (CheckBalance through TopUp) and four for the basic one (Contact, EStatement, Settings,
     * FAQ).
     */
    override fun getParameters(): Observable<Parameters> {
        // The message is passed as a lambda, so the string is built only if logDebug invokes it.
        // The same form is used by every logging method below, which keeps argument formatting off
        // the path when the lambda is not run.
        logDebug(tag.method("getParameters")) { "getParameters()" }


        // Only a few fields are filled: AppVersions("1.0.0", null), the two locales "en_TZ" and
        // "sw", and two menu lists. Everything else keeps its default (mostly null), so any code
        // reading other fields must handle null.
        return andReturn(Unit, Parameters(
                appSupportedVersion = AppVersions("1.0.0", null), supportedLocales = listOf(Locale("en", "TZ"), Locale("sw")),
                visibleMenuItems = listOf("CheckBalance", "SendMoney", "BankTransfer", "Transaction", "Favorite",
                        "FindWakalas", "BillPayment", "CashOut", "TigoShop", "TopUp"),
                visibleMenuItemsForBasic = listOf("Contact", "EStatement", "Settings", "FAQ")))
    }

    /**
     * The registration parameters are only logged. The reply is the shared
     * ResponseStatusRegister.SUCCESS constant via withSimulatedRegSuccess, so any registration
     * input, including blank or duplicate details, is reported as successful.
     */
    override fun register(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> {
        logDebug(tag.method("register")) { "register($parameters)" }
        return withSimulatedRegSuccess(Unit)
    }

    /**
     * Returns a default-constructed ResponseStatusDeviceInfo, so every field keeps whatever
     * default that class declares. saveDeviceInfo returns the same shape, so a resend and a first
     * save cannot be told apart by their reply.
     */
    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        logDebug(tag.method("ResendOTP")) { "ResendOTP($parameters)" }
        return andReturn(Unit,ResponseStatusDeviceInfo())
    }

    /**
     * The device parameters are only logged and nothing is stored. A later getDeviceList still
     * reports null devices no matter how many devices were saved here.
     */
    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        logDebug(tag.method("setDeviceInfo")) { "saveDeviceInfo($parameters)" }
        return andReturn(Unit,ResponseStatusDeviceInfo())
    }

    /**
     * Answers with ResponseStatus() built from its defaults, not the ResponseStatus.SUCCESS
     * constant that withSimulatedSuccess returns. The KYC parameters are not kept, so getIPOKYC
     * still returns a null mResponse afterwards.
     */
    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        logDebug(tag.method("setIPOKYC")) { "setIPOKYC($parameters)" }
        return andReturn(Unit,ResponseStatus())
    }

    /**
     * Same pattern as setIPOKYC: the parameters are logged and a default ResponseStatus is emitted
     * whatever their content, so an invalid CSD entry is not rejected here.
     */
    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> {
        logDebug(tag.method("VerifyCSD")) { "VerifyCSD($parameters)" }
        return andReturn(Unit,ResponseStatus())
    }

    /**
     * Emits a default-constructed ResponseStatusLukuToken. No token value is derived from the
     * request parameters, so every request gets the same reply.
     */
    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> {
        logDebug(tag.method("LUKUToken")) { "LUKUToken($parameters)" }
        return andReturn(Unit,ResponseStatusLukuToken())
    }

    /**
     * Any OTP in the parameters is accepted without comparison. The reply is a default
     * ResponseStatusCSDOTP, identical to the one a correct or a wrong code would get.
     */
    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        logDebug(tag.method("VerifyCSDOTP")) { "VerifyCSDOTP($parameters)" }
        return andReturn(Unit,ResponseStatusCSDOTP())
    }

    /**
     * headersEnrichmentUrl is only logged, and testMsisdn is neither logged nor used. The reply
     * always carries two nulls followed by the same two fixed strings, so code reading those last
     * two fields gets identical values on every call.
     */
    override fun sendGuid(headersEnrichmentUrl: String, parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String?): Observable<SendGuidResponse>{
        logDebug(tag.method("sendGuid")) { "sendGuid($headersEnrichmentUrl, $parameters)" }
        return andReturn(Unit, SendGuidResponse(null, null, "712000001", "123456789"))
    }


    /**
     * Every verification request succeeds. The reply is the shared ResponseStatus.SUCCESS constant
     * from withSimulatedSuccess, whatever the parameters hold.
     */
    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> {
        logDebug(tag.method("verify")) { "verify($parameters)" }
        return withSimulatedSuccess(Unit)
    }

    /**
     * Accepts any OTP the same way verify does. A flow that calls verify and then verifyOTP passes
     * both steps without any input being checked.
     */
    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> {
        logDebug(tag.method("verify")) { "verifyOTP($parameters)" }
        return withSimulatedSuccess(Unit)
    }

    /**
     * Builds AuthenticationResponse with only sessionToken named, so all its other fields take
     * their declared defaults. The credentials in the request are only logged, so a wrong PIN
     * authenticates the same as a right one.
     */
    override fun authenticate(parameters: AuthenticateRequestParameters): Observable<AuthenticationResponse> {
        logDebug(tag.method("authenticate")) { "authenticate($parameters)" }
        // sessionToken is null, so code that expects a session after authenticate must tolerate a
        // missing id.
        return andReturn(Unit, AuthenticationResponse(sessionToken = null))
    }

    /**
     * errorCode, errorData and balance are all null. Unlike payBill, no status is copied from
     * ResponseStatus.SUCCESS, so code that tells success apart by errorCode gets null here.
     */
    override fun checkBalance(parameters: CheckBalanceRequestParameters): Observable<BalanceResponse> {
        logDebug(tag.method("checkBalance")) { "checkBalance($parameters)" }
        return andReturn(Unit, BalanceResponse(errorCode = null, errorData = null, balance = null))
    }

    /**
     * Copies errorCode and errorData from ResponseStatus.SUCCESS, so the payment reports the same
     * status as withSimulatedSuccess. It returns the fixed id 17054393 with a null description,
     * and createCoupon reuses that same id.
     */
    override fun payBill(parameters: BillPaymentRequestParameters): Observable<TransactionResponse> {
        logDebug(tag.method("payBill")) { "payBill($parameters)" }
        return andReturn(Unit, TransactionResponse(ResponseStatus.SUCCESS.errorCode, ResponseStatus.SUCCESS.errorData, "17054393", null))
    }

    /**
     * Returns 20.0 and Test Company whatever amount or biller the parameters carry. For example, a
     * request for 1,000 and one for 50,000 both get 20.0 back. The last two arguments are fixed
     * strings and do not vary either.
     */
    override fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        logDebug(tag.method("getBillPaymentFee")) { "getBillPaymentFee($parameters)" }
        return andReturn(Unit, BillPaymentFeeResponse
        (ResponseStatus.SUCCESS.errorCode, ResponseStatus.SUCCESS.errorData, 20.0, "Test Company", "", ""))
    }

    /**
     * The list always has exactly one LogBillPayment, holding the amount 1000.0 and a fixed
     * timestamp string. Screens that list past payments show a single row regardless of the
     * account or range in the parameters.
     */
    override fun getLogBillPayments(parameters: LogPaymentParameters): Observable<LogBillPaymentsResponse> {
        logDebug(tag.method("getLogBillPayments")) { "getLogBillPayments($parameters)" }
        return andReturn(Unit, LogBillPaymentsResponse(ResponseStatus.SUCCESS.errorCode, ResponseStatus.SUCCESS.errorData,
                listOf(LogBillPayment("", 1000.0, "2017-06-13 15:27:29", "755855", "123456"))
        ))
    }

    override fun getCategories(token: SessionToken): Observable<CategoriesLookupResponse> {
        TODO("not implemented")
    }

    override fun getCompanies(token: SessionToken): Observable<CompaniesLookupResponse> {
        TODO("not implemented")
    }

    /**
     * The request parameters have no effect on the reply. errorCode and errorData are null too, as
     * in the other null-field replies below.
     */
    override fun getEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        logDebug(tag.method("getEntities")) { "getEntities($parameters)" }
        // tigoEntities is null, not empty, so callers must check for null before iterating.
        return andReturn(Unit, EntitiesResponse(errorCode = null, errorData = null, tigoEntities = null))
    }

    override fun getAccountInformation(msisdn: String, token: SessionToken): Observable<AccountInformation> {
        TODO("not implemented")
    }

    /**
     * Devices saved through saveDeviceInfo are not reflected here, since the class keeps no state
     * between calls. errorCode and errorData are null as well.
     */
    override fun getDeviceList(parameters: DeviceListRequestParameters): Observable<DeviceListResponse> {
        logDebug(tag.method("getDeviceList")) { "getDeviceList($parameters)" }
        // devices is null, so a device list built from it has no entries only if the caller
        // treats null as empty.
        return andReturn(Unit, DeviceListResponse(errorCode = null, errorData = null, devices = null))
    }

    /**
     * Reports success through the shared SUCCESS constant without removing anything. There is no
     * stored device list to change, so getDeviceList is unaffected.
     */
    override fun deregisterDevice(parameters: DeregisterDeviceParameters): Observable<ResponseStatus> {
        logDebug(tag.method("deregisterDevice")) { "deregisterDevice($parameters)" }
        return withSimulatedSuccess(Unit)
    }

    /**
     * Any pair of old and new PIN succeeds. The PIN is neither checked nor stored, so a later
     * authenticate behaves exactly as before.
     */
    override fun changePin(parameters: ChangePinParameters): Observable<ResponseStatus> {
        logDebug(tag.method("changePin")) { "changePin($parameters)" }
        return withSimulatedSuccess(Unit)
    }

    /**
     * Same shared SUCCESS reply as deregisterDevice. The parameters are only logged, so
     * deregistering all devices leaves nothing different for later calls.
     */
    override fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters): Observable<ResponseStatus> {
        logDebug(tag.method("deregisterAllDevices")) { "deregisterAllDevices($parameters)" }
        return withSimulatedSuccess(Unit)
    }

    /**
     * Returns the SUCCESS constant. The chosen language is not stored, so getParameters still
     * offers the same two locales afterwards.
     */
    override fun changeLanguage(parameters: ChangeLanguageParameters): Observable<ResponseStatus> {
        logDebug(tag.method("changeLanguage")) { "changeLanguage($parameters)" }
        return withSimulatedSuccess(Unit)
    }

    /**
     * The reply does not depend on the parameters. getSendMoneyFee returns an identical all-null
     * object.
     */
    override fun getCashOutFee(parameters: CashOutFeeRequestParameters): Observable<TransactionFeeResponse> {
        logDebug(tag.method("getCashOutFee")) { "getCashOutFee($parameters)" }
        // fee and name are null, so fee arithmetic on this response must handle null.
        return andReturn(Unit, TransactionFeeResponse(errorCode = null, errorData = null,
                fee = null, name = null))
    }

    /**
     * errorCode and errorData are null as well, so this reply carries no status, unlike payBill,
     * which copies SUCCESS.
     */
    override fun cashOut(parameters: CashOutRequestParameters): Observable<TransactionResponse> {
        logDebug(tag.method("cashOut")) { "cashOut($parameters)" }
        // No transaction ids are returned; transactionId and description are both null.
        return andReturn(Unit, TransactionResponse(errorCode = null, errorData = null,
                transactionId = null, description = null))
    }

    /**
     * Same all-null TransactionFeeResponse as getCashOutFee, so fee and name must be null-checked
     * on this path too before any total is computed.
     */
    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        logDebug(tag.method("getSendMoneyFee")) { "getSendMoneyFee($parameters)" }
        return andReturn(Unit, TransactionFeeResponse(errorCode = null, errorData = null,
                fee = null, name = null))
    }

    /**
     * Builds a SendMoneyResponse with every field null. No transaction id is produced, unlike
     * payBill and createCoupon, which both return 17054393.
     */
    override fun sendMoney(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        logDebug(tag.method("sendMoney")) { "sendMoney($parameters)" }
        return andReturn(Unit, SendMoneyResponse(errorCode = null, errorData = null, transactionId = null, description = null))
    }

    override fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse> {
        TODO("not implemented")
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        TODO("not implemented")
    }

    /**
     * Status fields come from ResponseStatus.SUCCESS and the id is the same 17054393 as payBill.
     * The description is one fixed sentence, so its figures never reflect the amount or recipient
     * in the parameters.
     */
    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {
        logDebug(tag.method("createCoupon")) { "createCoupon($parameters)" }
        return andReturn(Unit, TransactionResponse(ResponseStatus.SUCCESS.errorCode,ResponseStatus.SUCCESS.errorData, "17054393" , "Money sent successfully to 255712000002. Amount TSh 1,000. Charges TSh 375. VAT TSh 57. New balance is TSh 2,887,450. TxnID: 87824177" ))
    }

    /**
     * Mirrors getBillPaymentFee with four arguments: SUCCESS status, 20.0 and Test Company. None
     * of these depend on the coupon parameters.
     */
    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {
        logDebug(tag.method("getCouponFee")) { "getCouponFee($parameters)" }
        return andReturn(Unit, CreateCouponFeeResponse
        (ResponseStatus.SUCCESS.errorCode, ResponseStatus.SUCCESS.errorData, 20.0, "Test Company"))
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {
        TODO("not implemented")
    }

    override fun getBankTransferFee(parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse> {
        TODO("not implemented")
    }

    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {
        TODO("not implemented")
    }

    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {
        TODO("not implemented")
    }

    /**
     * Status comes from ResponseStatus.SUCCESS, followed by five fixed strings, among them two
     * identifiers and a timestamp. None are taken from the QR parameters, so repeated payments
     * return identical identifiers.
     */
    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {
        logDebug(tag.method("payWithQrCode")) { "payWithQrCode($parameters)" }
        return andReturn(Unit, QrCodePaymentResponse(ResponseStatus.SUCCESS.errorCode, ResponseStatus.SUCCESS.errorData, "5a8d5646afcf6", "OK", "QR code transaction successful", "5a8d5646afd01", "2018-03-07 13:28:19"))
    }

    /**
     * Any merchant lookup resolves to the same fixed merchant name and place string with SUCCESS
     * status. A code that matches no merchant still appears as a valid one.
     */
    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        logDebug(tag.method("payWithQrCode")) { "getMerchantInfo($parameters)" }
        return andReturn(Unit, MerchantLookupResponse(ResponseStatus.SUCCESS.errorCode, ResponseStatus.SUCCESS.errorData, "Example Test Merchant", "Szczecin"))
    }

    /**
     * errorCode and errorData are null. The parameters filter nothing, since the list is built
     * empty.
     */
    override fun getActivityLog(parameters: ActivityLogParameters): Observable<ActivityLogResponse> {
        logDebug(tag.method("getActivityLog")) { "getActivityLog($parameters)" }
        // activities is an empty list, not null, so iteration simply yields nothing.
        return andReturn(Unit, ActivityLogResponse(errorCode = null, errorData = null, activities = emptyList()))
    }

    /**
     * The parameters are logged and ignored. getmenulist builds the identical response.
     */
    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        logDebug(tag.method("getTigoShop")) { "getTigoShop($parameters)" }
        // AppResponse is null, so callers must check for null before reading the catalogue.
        return andReturn(Unit, TigoShopResponse(errorCode = null, errorData = null, AppResponse = null))
    }

    /**
     * Takes the same TigoShopParameters as getTigoShop and returns the same all-null
     * TigoShopResponse, so both paths need the same null handling.
     */
    override fun getmenulist(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        logDebug(tag.method("getTigoShop")) { "getmenulist($parameters)" }
        return andReturn(Unit, TigoShopResponse(errorCode = null, errorData = null, AppResponse = null))
    }

    /**
     * The parameters are logged only, and both status fields are null.
     */
    override fun getChapChap(parameters: TigoShopParameters): Observable<ChapChapResponse> {
        logDebug(tag.method("getChapChap")) { "getChapChap($parameters)" }
        // chapchaplist is an empty list but filterValidity is null, so the two fields need different
        // handling.
        return andReturn(Unit, ChapChapResponse(errorCode = null, errorData = null, chapchaplist = emptyList(), filterValidity = null))
    }

    /**
     * Every field, including amount, is null. A payment confirmation built from this reply has no
     * amount or transaction id to show, and no status code.
     */
    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> {
        logDebug(tag.method("planPayWithTigoPesa")) { "planPayWithTigoPesa($parameters)" }
        return andReturn(Unit, TigoShopTransactionResponse(errorCode = null, errorData = null, transactionId = null, description = null, amount = null))
    }

    /**
     * The status fields are null as well, and nothing from the request parameters appears in the
     * reply.
     */
    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        logDebug(tag.method("getUserInformation")) { "getUserInformation($parameters)" }
        // mResponse is null, so any profile screen fed from this response has no user data.
        return andReturn(Unit, PersonalinfoResponse(errorCode = null, errorData = null, mResponse = null))
    }

    /**
     * KYC data sent through setIPOKYC is not kept, so this still returns a null mResponse after
     * such a call.
     */
    override fun getIPOKYC(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        logDebug(tag.method("getUserInformation")) { "getIPOKYC($parameters)" }
        // Returns the same shape as getUserInformation, with mResponse null.
        return andReturn(Unit, PersonalinfoResponse(errorCode = null, errorData = null, mResponse = null))
    }

    /**
     * Only errorCode and errorData are named, both null. Every other field of
     * TigoappSelfCareResponse takes its declared default.
     */
    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        logDebug(tag.method("getSelfcareMenu")) { "getSelfcareMenu($parameters)" }
        return andReturn(Unit, TigoappSelfCareResponse(errorCode = null, errorData = null))
    }

    /**
     * Same construction as getSelfcareMenu: the two status fields are null and the rest keep their
     * defaults.
     */
    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> {
        logDebug(tag.method("getSelfcareMenu")) { "getIPOMenu($parameters)" }
        return andReturn(Unit, TigoappIPOResponse(errorCode = null, errorData = null))
    }

    /**
     * Only the two status fields are set, both null, whatever period or account the parameters
     * name.
     */
    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> {
        logDebug(tag.method("geteStatement")) { "geteStatement($parameters)" }
        return andReturn(Unit, TigoappeStatementResponse(errorCode = null, errorData = null))
    }

    /**
     * No purchase is recorded. The reply has null status fields and defaults elsewhere,
     * independent of the purchase parameters.
     */
    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> {
        logDebug(tag.method("geteStatementPurchase")) { "geteStatementPurchase($parameters)" }
        return andReturn(Unit, TigoappeStatementpurchaseResponse(errorCode = null, errorData = null))
    }

    /**
     * Returns a LastTransResponse with null status and all other fields defaulted. The parameters
     * do not affect the result.
     */
    override fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse> {
        logDebug(tag.method("getLastTrans")) { "getLastTrans($parameters)" }
        return andReturn(Unit, LastTransResponse(errorCode = null, errorData = null))
    }

    /**
     * Builds ResponseStatus with null errorCode and errorData rather than returning the SUCCESS
     * constant. Unlike changeLanguage, its status fields carry no code.
     */
    override fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus> {
        logDebug(tag.method("changeEmail")) { "changeEmail($parameters)" }
        return andReturn(Unit, ResponseStatus(errorCode = null, errorData = null))
    }

    /**
     * Null status, with other fields defaulted. No reversal candidates are derived from the user
     * parameters.
     */
    override fun getTransReverse(parameters: UserInfoParameters): Observable<TransactionReverseResponse> {
        logDebug(tag.method("getTransReverse")) { "getTransReverse($parameters)" }
        return andReturn(Unit, TransactionReverseResponse(errorCode = null, errorData = null))
    }

    /**
     * The transaction id in the parameters is not looked up. The reply is the same null-status
     * TransactionReverseData for any id, including one that does not exist.
     */
    override fun getTransReverseByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> {
        logDebug(tag.method("getTransReverseByID")) { "getTransReverseByID($parameters)" }
        return andReturn(Unit, TransactionReverseData(errorCode = null, errorData = null))
    }

    /**
     * No reversal is started, and both status fields are null too.
     */
    override fun getReverseInitiate(parameters: ReverseInitiateParamenetes): Observable<ReverseInitiateResponse> {
        logDebug(tag.method("getReverseInitiate")) { "getReverseInitiate($parameters)" }
        // mResponse is null; getApproveInitiate returns the same shape.
        return andReturn(Unit, ReverseInitiateResponse(errorCode = null, errorData = null, mResponse = null))
    }

    /**
     * The status fields are null as well, so app-information screens receive no content from this
     * reply.
     */
    override fun getAppInfo(parameters: UserInfoParameters): Observable<TigoappInformationResponse> {
        logDebug(tag.method("getAppInfo")) { "getAppInfo($parameters)" }
        // mResponse is null.
        return andReturn(Unit, TigoappInformationResponse(errorCode = null, errorData = null, mResponse = null))
    }

     /**
      * Builds exactly the reply getReverseInitiate does, so approving and initiating a reversal
      * cannot be told apart by their responses.
      */
     override fun getApproveInitiate(parameters: ApproveInitiateParamenetes): Observable<ReverseInitiateResponse> {
        logDebug(tag.method("getApproveInitiate")) { "getApproveInitiate($parameters)" }
        return andReturn(Unit, ReverseInitiateResponse(errorCode = null, errorData = null, mResponse = null))
    }

    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        TODO("not implemented")
    }

    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        TODO("not implemented")
   }

    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse> {
        TODO("not implemented")
    }
    override fun getBanners(parameters: UserInfoParameters): Observable<BannerResponse> {
        TODO("not implemented")
    }


    override fun getTransApprove(parameters: UserInfoParameters): Observable<TransactionReverseResponse> {
        TODO("not implemented")
    }


    override fun getTransApproveByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData>{
        TODO("not implemented")
    }

    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        TODO("not implemented")

    }


    /**
     * Wraps value with Observable.just, which emits it once to each subscriber and then completes.
     * RxJava rejects a null item there with a NullPointerException, so the value passed here must
     * be non-null, and the responses in this class carry nulls only inside their fields. The value
     * is built before this call, so its construction happens when the API method runs, not on
     * subscribe.
     */
    private fun <T> andReturn(unit: Unit, value: T): Observable<T> {
        return Observable.just(value)
    }

    /**
     * Returns the single shared ResponseStatus.SUCCESS instance. verify, verifyOTP,
     * deregisterDevice, changePin, deregisterAllDevices and changeLanguage all emit this same
     * object.
     */
    private fun withSimulatedSuccess(unit: Unit): Observable<ResponseStatus>{
        return andReturn(unit,ResponseStatus.SUCCESS )
    }

    /**
     * Registration counterpart of withSimulatedSuccess: it emits the shared
     * ResponseStatusRegister.SUCCESS, and register is its only caller here.
     */
    private fun withSimulatedRegSuccess(unit: Unit): Observable<ResponseStatusRegister>{
        return andReturn(unit,ResponseStatusRegister.SUCCESS )
    }


}
