/*
 * Declares the operations a client of the app's backend must provide, grouped loosely by feature.
 * Each method takes one request object and returns an RxJava Observable of a typed response. A few
 * take a SessionToken, a raw map or a list instead of a request object. Callers get the result by
 * subscribing and handle failures through the stream. The interface holds no state and enforces no
 * call order, so any sequencing between calls is left to callers and implementations. Several
 * result types, such as BannerResponse, LastTransResponse and ResponseStatusIPOPlaceOrder, are
 * imported from the requests package rather than responses, so look there when changing them.
 */
package com.cyvafen.pesa.domain.api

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
import com.cyvafen.pesa.domain.settings.AccountInformation

import io.reactivex.Observable

/**
 * None of these methods has a default body, so adding a method here forces every implementing
 * class, including any test double, to add it too.
 */
interface TigoApi {

    /**
     * The only method with no arguments at all: it needs neither a request object nor a
     * SessionToken.
     */
    fun getParameters(): Observable<Parameters>

    /**
     * Unlike most methods here, the number and the session token are passed as two separate
     * arguments rather than wrapped in a request object. The result type AccountInformation comes
     * from the settings package, not the api responses package.
     */
    fun getAccountInformation(msisdn: String, token: SessionToken): Observable<AccountInformation>

    /**
     * The only method that takes an explicit URL string alongside its request object. testMsisdn
     * is the only nullable parameter in the interface, so callers may pass null there, while
     * Kotlin callers must pass non-null values for every other argument.
     */
    fun sendGuid(headersEnrichmentUrl: String, parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String?): Observable<SendGuidResponse>

    /**
     * Returns its own ResponseStatusRegister rather than the shared ResponseStatus type that
     * verifyOTP and verify return.
     */
    fun register(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister>

    /**
     * Shares both its parameter and result types with agentValidateOnboard, so the same request
     * object can be sent to either method and the callers handle the results the same way.
     */
    fun agentValidate(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent>
    /**
     * Takes its own parameter type, distinct from AgentValidateRequestParameters, even though the
     * results relate to the same agent flow by type name only.
     */
    fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel>
    /**
     * Has the same signature as ResendOTP: both take DeviceInfoParameters and return
     * ResponseStatusDeviceInfo, so only the method called tells them apart.
     */
    fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
    /**
     * Returns the same ResponseStatusCreateRetailer as createRetailer but takes
     * OnBoardRetailerParameters, so the two cannot share a request object.
     */
    fun onBoardRetailer(parameters: OnBoardRetailerParameters): Observable<ResponseStatusCreateRetailer>
    /**
     * Same types as agentValidate. A change to AgentValidateRequestParameters or
     * ResponseStatusAgent affects both methods.
     */
    fun agentValidateOnboard(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent>
    /**
     * Reuses DeviceInfoParameters from saveDeviceInfo rather than a dedicated request type.
     */
    fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
    fun getDeviceList(parameters: DeviceListRequestParameters): Observable<DeviceListResponse>
    /**
     * Returns the generic ResponseStatus, the type also used by verify, setIPOKYC, VerifyCSD,
     * changePin, changeEmail, changeLanguage, changeLanguageDetails, deregisterDevice and
     * deregisterAllDevices. Code that reads ResponseStatus therefore serves all of these methods.
     */
    fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus>

    /**
     * Takes RegistrationVerifyRequestParameters, not the OTP request type used by verifyOTP,
     * although both return ResponseStatus.
     */
    fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus>

    /**
     * Uses OLDAgentValidateRequestParameters and ResponseStatusAgentOLDAPI. These are separate
     * from agentValidate's types, so results from one cannot be passed where the other is
     * expected.
     */
    fun OLDagentValidate(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI>

    /**
     * Same signature as OLDagentValidate; only the method name distinguishes the two.
     */
    fun OLDagentValidateRegister(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI>

    /**
     * Has its own request and result types and shares neither with agentValidate.
     */
    fun agentauthid(parameters: AgentValidateAuthIDRequestParameters): Observable<ResponseStatusAuthID>

    fun autoBarMSISDN(parameters: AutoBarMSISDNParameters): Observable<ResponseStatusAutoBarMSISDN>

    /**
     * UserInfoParameters is the request type for many methods here: getBanners, getAppInfo,
     * getUserInformation, getPersonalInfoData, LUKUTransactionList, both self-care menus, the IPO
     * queries, getTransApprove, getTransReverse and geteStatement. Changing that class touches all
     * of them.
     */
    fun getBanners(parameters: UserInfoParameters): Observable<BannerResponse>

    /**
     * Same request type as getBanners, but it returns TigoappInformationResponse from the requests
     * package.
     */
    fun getAppInfo(parameters: UserInfoParameters): Observable<TigoappInformationResponse>

    fun SubscriberList(parameters: SubscriberListParameters): Observable<ResponseStatusSubscriberList>

    /**
     * Typed form of the eligibility check, returning the same ResponseStatusSIMEligibility as
     * SIMEligibilityCheckWithAnswers.
     */
    fun SIMElibilityCheck(parameters: SIMEligibilityCheckParamters): Observable<ResponseStatusSIMEligibility>

    /**
     * Takes a raw MutableMap instead of a request class, so neither its keys nor its values are
     * checked by the type system. Because the map is mutable, an implementation may change it, so
     * a caller reusing the map should pass a copy.
     */
    fun SIMEligibilityCheckWithAnswers(parameters: MutableMap<String, String>): Observable<ResponseStatusSIMEligibility>

    /**
     * Returns AgentWhitelistedResponse, a type used only by this method.
     */
    fun AgentWhitelistedDetalis(parameters: AgentWhitelistedParameters): Observable<AgentWhitelistedResponse>

    fun getCsisNinVerification(parameters: CsisNinVerificationParameters): Observable<ResponseCsisNinVerification>

    /**
     * Identical signature to getPersonalInfoData. getIPOKYC also returns PersonalinfoResponse, so
     * changes to that type reach all three methods.
     */
    fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse>

    fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse>

    /**
     * Shares BuybundleParameters with getHBBBuyBundleDetails, but the two return different offer
     * types, AllofferResponse and AllHBBofferResponse.
     */
    fun getBuyBundleDetails(parameters: BuybundleParameters): Observable<AllofferResponse>

    /**
     * Returns OffersResponse from the responses package. The bundle offer types used by
     * getBuyBundleDetails come from the requests package.
     */
    fun getOffersDetails(parameters: OffersRequestParameters): Observable<OffersResponse>

    /**
     * Returns TransactionResponse, the same result type as bankTransfer, cashOut, payBill, topUp,
     * sellAirTime and createCoupon.
     */
    fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse>

    /**
     * Returns AddModifyEmailResponse, the type shared with addModifyEmail, TLsendotp and
     * TLresendotp, even though it takes VerifyOffersRequestParameters.
     */
    fun TLverifyotp(parameters: VerifyOffersRequestParameters): Observable<AddModifyEmailResponse>

    /**
     * Takes only UserInfoParameters. LUKUToken uses GetLukuTokenParameters and returns a different
     * type.
     */
    fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse>

    /**
     * Same signature as getSelfcareMenusDetails; both return TigoappSelfCareResponse.
     */
    fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse>

    fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse>

    /**
     * Reads into PersonalinfoResponse, while its counterpart setIPOKYC writes with
     * SetKYCInfoParameters and gets back only the generic ResponseStatus.
     */
    fun getIPOKYC(parameters: UserInfoParameters): Observable<PersonalinfoResponse>

    /**
     * The result carries no KYC data, so callers wanting the stored values call getIPOKYC
     * afterwards.
     */
    fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus>

    /**
     * Along with AllocateAndUnAllocateList, OrderListIPO and getIPOMenu, it takes
     * UserInfoParameters and returns a distinct IPO response type.
     */
    fun TotalInfoIPO(parameters: UserInfoParameters): Observable<TigoappIPODashboardResponse>

    fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse>

    fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse>

    /**
     * PlaceOrderIPO and OrderRefundIPO both return ResponseStatusIPOPlaceOrder but take different
     * payment request types.
     */
    fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder>

    /**
     * Returns ReserveNumberResponse. fetchnnimnumbers and CancelNNIMReservedNumber each return a
     * different type, FetchNNIMResponse and CancelReserveResponse.
     */
    fun ReserveNNIMNumber(parameters: ReserverNNIMRequestParameters): Observable<ReserveNumberResponse>

    /**
     * Uses RefundIPOPaymentRequestParameters, so a request built for PlaceOrderIPO cannot be
     * reused here.
     */
    fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder>

    fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse>

    /**
     * Same signature as getTigoShop; both return TigoShopResponse.
     */
    fun getmenulist(parameters: TigoShopParameters): Observable<TigoShopResponse>

    fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse>

    /**
     * Takes HBBBalanceParameters, not the TigoShopParameters used by the neighbouring shop
     * methods.
     */
    fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse>

    /**
     * Takes TigoShopParameters like getmenulist but returns ChapChapResponse.
     */
    fun getChapChap(parameters: TigoShopParameters): Observable<ChapChapResponse>

    fun getHBBBuyBundleDetails(parameters: BuybundleParameters): Observable<AllHBBofferResponse>

    /**
     * planPayWithTigoPesa and planPayWithTigoShop return the same TigoShopTransactionResponse and
     * differ only in their request type.
     */
    fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse>

    fun planPayWithTigoShop(parameters: ShopPaywithTigoShopParameters): Observable<TigoShopTransactionResponse>

    /**
     * Takes its own BuybundleParametersTigoShop, separate from the BuybundleParameters used by
     * getBuyBundleDetails.
     */
    fun getBuyBundleDetailsTigoShop(parameters: BuybundleParametersTigoShop): Observable<AllofferResponseTigoShop>

    fun DiplomatCustomerCheck(parameters: DiplomatCustomerCheckParameters): Observable<ResponseStatusDiplomatCheck>

    /**
     * Returns ResponseDiplomatStatusSIMSwap, a different type from the ResponseStatusSIMSwap
     * returned by SIMSwap.
     */
    fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters): Observable<ResponseDiplomatStatusSIMSwap>

    /**
     * Returns ResponseStatusNIDA, the same type as reRegNidaValidate, which takes
     * ReRegNIDAValidateRequestParameters instead.
     */
    fun nidaValidate(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA>

    fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken>
    //Re Subscription
    fun getReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP>

    /**
     * Same signature as getReRegOTP, which takes ReRegGetOTPParameters and returns
     * ResponseReRegGetOTP, so only the method chosen distinguishes sending from verifying.
     */
    fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP>

    fun reRegNidaValidate(parameters: ReRegNIDAValidateRequestParameters): Observable<ResponseStatusNIDA>

    /**
     * Returns ResponseRegistrationNidaDetails, separate from the ResponseStatusNIDA of the
     * validate calls.
     */
    fun nidaDetails(parameters: RegistrationNidaDetailsParameters): Observable<ResponseRegistrationNidaDetails>

    fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest): Observable<ResponseLineStatusUpdate>

    fun StaffActivityList(parameters: StaffActivityListParameters): Observable<ResponseStaffActivityList>

    fun getActivityLog(parameters: ActivityLogParameters): Observable<ActivityLogResponse>

    /**
     * Its result type AddModifyEmailResponse is also returned by the TL OTP methods.
     */
    fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse>
    //HBB
    fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo>

    fun SIMSwap(parameters: SIMSwapParamters): Observable<ResponseStatusSIMSwap>

    /**
     * Takes SIMReRegistrationParameters and returns ResponseStatusSIMReRegistration.
     * SIMNumberRegister below uses the non-re variants of both types.
     */
    fun SIMNumberReRegister(parameters: SIMReRegistrationParameters): Observable<ResponseStatusSIMReRegistration>

    fun SIMNumberRegister(parameters: SIMRegistrationParameters): Observable<ResponseStatusSIMRegistration>

    fun SIMNidaCheck(parameters: SIMNidaCheckParameters): Observable<ResponseStatusSIMNidaCheck>

    fun getEntityList(parameters: GetEntityListDetailsParam): Observable<ResponseGetEntityListDetails>

    fun getEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails>

    /**
     * createEntityDetails and updateEntityDetails both return ResponseCreateEntityDetails but take
     * different parameter classes.
     */
    fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails>

    fun updateEntityDetails(parameters: EntityDetailsUpdateParameters): Observable<ResponseCreateEntityDetails>

    fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails>

    fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails>

    /**
     * ResendCSDOTP, VerifyCSDOTP and SendSMSQuote return ResponseStatusCSDOTP, while VerifyCSD
     * returns only the generic ResponseStatus.
     */
    fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP>

    fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus>

    fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP>

    fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP>

    /**
     * Returns FetchNNIMResponse, a type not shared with the reserve or cancel methods.
     */
    fun fetchnnimnumbers(parameters: FetchNNIMRequestParameters): Observable<FetchNNIMResponse>

    /**
     * getRegistrationStatus, getSubscriberStatus and getInterNetSettingDetails all take
     * InterNetSettingRequestParameters and return InterNetSettingDetails, so the three are
     * interchangeable by type.
     */
    fun getRegistrationStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>

    /**
     * TLresendotp and TLsendotp share SendResendOffersRequestParameters and
     * AddModifyEmailResponse.
     */
    fun TLresendotp(parameters: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse>

    fun TLsendotp(parameters: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse>

    fun changePin(parameters: ChangePinParameters): Observable<ResponseStatus>

    fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus>

    fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse>

    fun checkBalance(parameters: CheckBalanceRequestParameters): Observable<BalanceResponse>

    fun getSubscriberStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>

    /**
     * Returns SendMoneyResponse rather than the TransactionResponse shared by the other
     * money-moving methods.
     */
    fun sendMoney(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse>

    /**
     * Takes the singular-named TransferMainBalanceRequestParameter and returns its own response
     * type.
     */
    fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse>

    fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse>

    fun cashOut(parameters: CashOutRequestParameters): Observable<TransactionResponse>

    fun payBill(parameters: BillPaymentRequestParameters): Observable<TransactionResponse>

    /**
     * Same signature as getGovermentBillPaymentFee; both return BillPaymentFeeResponse.
     */
    fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse>

    fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse>

    /**
     * topUp and sellAirTime share TopUpRequestParameters and TransactionResponse, so a request
     * object fits either.
     */
    fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse>

    fun sellAirTime(parameters: TopUpRequestParameters): Observable<TransactionResponse>

    /**
     * Returns ScratchcardResponse, not TransactionResponse, unlike topUp.
     */
    fun ScratchCardTopUp(parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse>

    /**
     * getCategories, getBanks and getCompanies take only a SessionToken and no request object, and
     * each returns its own lookup type.
     */
    fun getCategories(token: SessionToken): Observable<CategoriesLookupResponse>

    fun getBanks(token: SessionToken): Observable<BanksLookupResponse>

    fun getCompanies(token: SessionToken): Observable<CompaniesLookupResponse>

    /**
     * Returns AuthenticationResponse, a type used by no other method here.
     */
    fun authenticate(parameters: AuthenticateRequestParameters): Observable<AuthenticationResponse>

    fun getEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse>

    fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse>

    /**
     * Same signature as changeLanguageDetails; both take ChangeLanguageParameters.
     */
    fun changeLanguage(parameters: ChangeLanguageParameters): Observable<ResponseStatus>

    fun changeLanguageDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus>

    /**
     * deregisterDevice and deregisterAllDevices each have their own parameter class but share
     * ResponseStatus.
     */
    fun deregisterDevice(parameters: DeregisterDeviceParameters): Observable<ResponseStatus>

    fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters): Observable<ResponseStatus>

    /**
     * getCashOutFee, getTopUpFee and getSendMoneyFee return TransactionFeeResponse. Bank transfer,
     * bill payment and coupon fees each use their own response type.
     */
    fun getCashOutFee(parameters: CashOutFeeRequestParameters): Observable<TransactionFeeResponse>

    fun getBankTransferFee(parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse>

    fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse>

    fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse>

    /**
     * getLogBillPayments and getLastTransactions take the same LogPaymentParameters but return
     * different types.
     */
    fun getLogBillPayments(parameters: LogPaymentParameters): Observable<LogBillPaymentsResponse>

    fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse>

    /**
     * Uses LastTransParameters and LastTransResponse, both from the requests package, unlike
     * getLastTransactions.
     */
    fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse>

    fun retailerDeviceDetails(parameters: retailerDeviceDetailsParameters): Observable<ResponseStatusRetailerDevice>

    /**
     * Takes a List of AppLogConfigParametersObject rather than a single request. The type allows
     * an empty list.
     */
    fun AppLogData(parameters: List<AppLogConfigParametersObject>): Observable<AppLogResponse>

    /**
     * Shares ResponseStatusCreateRetailer with onBoardRetailer.
     */
    fun createRetailer(parameters: CreateRetailerParameters): Observable<ResponseStatusCreateRetailer>

    /**
     * LinkQRwithEAN and UpdateQRwithEAN have separate request and response types for linking and
     * updating.
     */
    fun LinkQRwithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse>

    fun UpdateQRwithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse>

    fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters): Observable<ResponseTigoMSISDNBlacklist>

    /**
     * Returns TransactionResponse. Its fee counterpart getCouponFee returns
     * CreateCouponFeeResponse.
     */
    fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse>

    fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse>

    fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN>

    fun GetReportsData(parameters: ReportsRequestParameters): Observable<ReportResponse>

    /**
     * Third method taking InterNetSettingRequestParameters and returning InterNetSettingDetails.
     */
    fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>

    //Approve Txn Reversal
    fun getApproveInitiate(parameters: ApproveInitiateParamenetes):  Observable<ReverseInitiateResponse>
    /**
     * Lists records using UserInfoParameters. getTransApproveByID fetches one
     * TransactionReverseData using TransactionReverseParamenetes.
     */
    fun getTransApprove(parameters: UserInfoParameters):  Observable<TransactionReverseResponse>
    /**
     * Shares TransactionReverseParamenetes and TransactionReverseData with getTransReverseByID.
     */
    fun getTransApproveByID(parameters: TransactionReverseParamenetes):  Observable<TransactionReverseData>

    //Reverse Txn Reversal
    fun getReverseInitiate(parameters: ReverseInitiateParamenetes):  Observable<ReverseInitiateResponse>
    /**
     * Mirrors getTransApprove: same request and result types, so only the method called separates
     * the two lists.
     */
    fun getTransReverse(parameters: UserInfoParameters):  Observable<TransactionReverseResponse>
    /**
     * Identical signature to getTransApproveByID.
     */
    fun getTransReverseByID(parameters: TransactionReverseParamenetes):  Observable<TransactionReverseData>
    /**
     * Returns CancelReserveResponse, the same type as CancelNNIMReservedNumber and
     * CreateNewSubscriber.
     */
    fun SendSMSDetailstoUser(parameters: SendSMSForSIMDetails): Observable<CancelReserveResponse>


    fun CancelNNIMReservedNumber(parameters: CancelNNIMReservedNumberParameters): Observable<CancelReserveResponse>

    /**
     * Shares CancelReserveResponse with the cancel and SMS methods despite taking
     * CreateSubscriberNumberParameters.
     */
    fun CreateNewSubscriber(parameters: CreateSubscriberNumberParameters): Observable<CancelReserveResponse>



    /**
     * Returns BarSubscriberResponse, separate from the ResponseStatusAutoBarMSISDN of
     * autoBarMSISDN.
     */
    fun BarSubscriberMSISDN(parameters: BarSubscriberParameters): Observable<BarSubscriberResponse>

    //Statement

    fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse>

    /**
     * Takes StatementPurchaseParameters. The listing call geteStatement above uses only
     * UserInfoParameters.
     */
    fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse>


}
