/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, resolves each relative path against the base URL it was built with, and
 * serialises each @Body argument with its configured converter. Every method returns an RxJava 2
 * Observable of Response<T>. Nothing is sent until subscription, and each new subscription sends a
 * fresh request. A non-2xx status arrives as a normal Response whose isSuccessful() is false,
 * while transport failures arrive as errors. Many methods post to one path with a fixed featureId
 * query, so several share an identical request line and differ only in body and response types.
 */
package com.cyvafen.pesa.api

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

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The Retrofit api service for the app's backend.
 */
interface RetrofitApiService {
    /**
     * Wrapping the result in Response keeps the HTTP status available. body() is null whenever
     * isSuccessful() is false, and the server's error content is then read from errorBody()
     * instead.
     */
    @POST("users/authenticate")
    fun authenticate(@Body params: AuthenticateRequestParameters): Observable<Response<AuthenticationResponse>>

    /**
     * Posts the balance request under the wallet/ prefix. Read BalanceResponse from body() only
     * after checking isSuccessful(), because body() is null otherwise.
     */
    @POST("wallet/balance")
    fun checkBalance(@Body params: CheckBalanceRequestParameters): Observable<Response<BalanceResponse>>

    /**
     * Under the register/ prefix, only this call decodes into ResponseStatusRegister. verify and
     * verifyOTP on the same prefix decode into plain ResponseStatus.
     */
    @POST("register/request")
    fun register(@Body params: RegistrationRequestParameters): Observable<Response<ResponseStatusRegister>>

    /**
     * Has the same request line as SIMNumberRegister, since both post to the
     * wraper.biometric.validation featureId. Only the body type and the expected response type
     * tell the two calls apart.
     */
    @POST("tigoagentapp_engrafilive?featureId=wraper.biometric.validation")
    fun nidaValidate(@Body params: NIDAValidateRequestParameters): Observable<Response<ResponseStatusNIDA>>

    //verify.fingerprint.with.nida
    @POST("tigoagentapp_engrafilive?featureId=verify.fingerprint.with.nida")
    fun reRegNidaValidate(@Body params: ReRegNIDAValidateRequestParameters): Observable<Response<ResponseStatusNIDA>>

    // tigoagentapp_engrafilive?featureId=wraper.biometric.validation
    @POST("tigoagentapp_engrafilive?featureId=wraper.biometric.validation")
    fun SIMNumberRegister(@Body params: SIMRegistrationParameters): Observable<Response<ResponseStatusSIMRegistration>>

    /**
     * agentValidate, agentauthid and StaffActivityList all post to the
     * retailer.verification.with.nida featureId. Each sends its own parameter class and decodes
     * into its own response class.
     */
    @POST("tigoagentapp_engrafilive?featureId=retailer.verification.with.nida")
    fun agentValidate(@Body params: AgentValidateRequestParameters): Observable<Response<ResponseStatusAgent>>

    /**
     * Sits under the tigo/ path rather than the featureId endpoint. The IsAgentWhitelisted segment
     * is sent with its capitals exactly as written.
     */
    @POST("tigo/IsAgentWhitelisted")
    fun AgentWhitelistedDetalis(@Body params: AgentWhitelistedParameters): Observable<Response<AgentWhitelistedResponse>>

    /**
     * Shares the register.new.customer.view.web featureId with getListOfMSISDN, so the request
     * line is the same and only the body and response types differ.
     */
    @POST("tigoagentapp_engrafilive?featureId=register.new.customer.view.web")
    fun SIMNidaCheck(@Body params: SIMNidaCheckParameters): Observable<Response<ResponseStatusSIMNidaCheck>>

    /**
     * Posts to mobile.app.confirm.otp. getVerifyReRegOTP uses confirm.otp, which is a different
     * query value, so the two strings are not interchangeable.
     */
    @POST("tigoagentapp_engrafilive?featureId=mobile.app.confirm.otp")
    fun SIMNumberReRegister(@Body params: SIMReRegistrationParameters): Observable<Response<ResponseStatusSIMReRegistration>>

    /**
     * This is the typed form of the eligibility call. SIMEligibilityCheckWithAnswers posts to the
     * same featureId with a free-form body, and both decode into ResponseStatusSIMEligibility.
     */
    @POST("tigoagentapp_engrafilive?featureId=biometric_sim_swap_eligibilty")
    fun SIMElibilityCheck(@Body params: SIMEligibilityCheckParamters): Observable<Response<ResponseStatusSIMEligibility>>

    /**
     * The body is a plain String-to-String map, so the converter serialises exactly the keys the
     * caller puts in. No field names or required entries are enforced here, unlike the typed
     * SIMEligibilityCheckParamters call.
     */
    @POST("tigoagentapp_engrafilive?featureId=biometric_sim_swap_eligibilty")
    fun SIMEligibilityCheckWithAnswers(@Body params: Map<String, String>): Observable<Response<ResponseStatusSIMEligibility>>

    /**
     * Posts to the diplomat.registration featureId. Its result type, ResponseStatusDiplomatCheck,
     * is separate from the one DiplomatSimSwap returns.
     */
    @POST("tigoagentapp_engrafilive?featureId=diplomat.registration")
    fun DiplomatCustomerCheck(@Body params: DiplomatCustomerCheckParameters): Observable<Response<ResponseStatusDiplomatCheck>>

    /**
     * Posts to biometric.sim.swap.activation. The eligibility methods use
     * biometric_sim_swap_eligibilty, so activation and eligibility send different query strings.
     */
    @POST("tigoagentapp_engrafilive?featureId=biometric.sim.swap.activation")
    fun SIMSwap(@Body params: SIMSwapParamters): Observable<Response<ResponseStatusSIMSwap>>

    /**
     * The diplomat swap has its own featureId and decodes into ResponseDiplomatStatusSIMSwap, not
     * the ResponseStatusSIMSwap used by SIMSwap.
     */
    @POST("tigoagentapp_engrafilive?featureId=diplomat.sim.swap")
    fun DiplomatSimSwap(@Body params: DiplomatSIMSWAPParameters): Observable<Response<ResponseDiplomatStatusSIMSwap>>


    /**
     * Posts to a plain tigo/ path, not the featureId endpoint, and decodes into
     * ResponseStatusAgentLabel.
     */
    @POST("tigo/agentScreenLabels")
    fun agentScreenLabels(@Body params: AgentScreenLabelsValidateRequestParameters): Observable<Response<ResponseStatusAgentLabel>>


    /**
     * Same request line as agentValidate. Only AgentValidateAuthIDRequestParameters and
     * ResponseStatusAuthID set this call apart.
     */
    @POST("tigoagentapp_engrafilive?featureId=retailer.verification.with.nida")
    fun agentauthid(@Body params: AgentValidateAuthIDRequestParameters): Observable<Response<ResponseStatusAuthID>>

    /**
     * Posts to mobile.app.device.transaction.details.add. The parameter class name starts with a
     * lower-case letter and is used as it stands.
     */
    @POST("tigoagentapp_engrafilive?featureId=mobile.app.device.transaction.details.add")
    fun retailerDeviceDetails(@Body params: retailerDeviceDetailsParameters): Observable<Response<ResponseStatusRetailerDevice>>

    /**
     * Posts to retailer.teamleader.view, not the featureId agentValidate uses, and decodes into
     * ResponseStatusAgentOLDAPI.
     */
    @POST("tigoagentapp_engrafilive?featureId=retailer.teamleader.view")
    fun OLDagentValidate(@Body params: OLDAgentValidateRequestParameters): Observable<Response<ResponseStatusAgentOLDAPI>>

    /**
     * This is the third method on the retailer.verification.with.nida request line. Its body type
     * StaffActivityListParameters is what distinguishes it from agentValidate and agentauthid.
     */
    @POST("tigoagentapp_engrafilive?featureId=retailer.verification.with.nida")
    fun StaffActivityList(@Body params: StaffActivityListParameters): Observable<Response<ResponseStaffActivityList>>

    /**
     * The featureId auto_bar_msisdn uses underscores rather than dots and is sent literally as
     * part of the path string.
     */
    @POST("tigoagentapp_engrafilive?featureId=auto_bar_msisdn")
    fun autoBarMSISDN(@Body params: AutoBarMSISDNParameters): Observable<Response<ResponseStatusAutoBarMSISDN>>

    /**
     * Posts to transaction.subscriber.view and decodes into ResponseStatusSubscriberList.
     */
    @POST("tigoagentapp_engrafilive?featureId=transaction.subscriber.view")
    fun SubscriberList(@Body params: SubscriberListParameters): Observable<Response<ResponseStatusSubscriberList>>

    /**
     * Posts to the csis.nin.verification featureId and decodes into ResponseCsisNinVerification.
     */
    @POST("tigoagentapp_engrafilive?featureId=csis.nin.verification")
    fun getCsisNinVerification(@Body params: CsisNinVerificationParameters): Observable<Response<ResponseCsisNinVerification>>

    /**
     * Shares the tigo/querybalance path with getHBBDetails. The same endpoint is decoded into
     * TigoShopResponse here and TigoShopHBBResponse there, depending on which method is called.
     */
    @POST("tigo/querybalance")
    fun getTigoShopDetails(@Body params: TigoShopParameters): Observable<Response<TigoShopResponse>>

    /**
     * The path register/OTPVerify is distinct from register/verifyotp, which TLverifyotp uses.
     * Both strings keep their casing exactly as written.
     */
    @POST("register/OTPVerify")
    fun verifyOTP(@Body params: RegistrationVerifyOTPRequestParameters): Observable<Response<ResponseStatus>>

    /**
     * Sends RegistrationVerifyRequestParameters and, like verifyOTP, decodes into plain
     * ResponseStatus.
     */
    @POST("register/verify")
    fun verify(@Body params: RegistrationVerifyRequestParameters): Observable<Response<ResponseStatus>>

    /**
     * saveDeviceInfo and ResendOTP send the same DeviceInfoParameters body type and decode into
     * the same ResponseStatusDeviceInfo.
     */
    @POST("register/setdeviceinfo")
    fun saveDeviceInfo(@Body params: DeviceInfoParameters): Observable<Response<ResponseStatusDeviceInfo>>

    /**
     * The path register/otpresend differs from register/resendotp, which TLresendotp uses. Even
     * though the body matches saveDeviceInfo, this call goes to a separate path.
     */
    @POST("register/otpresend")
    fun ResendOTP(@Body params: DeviceInfoParameters): Observable<Response<ResponseStatusDeviceInfo>>

    /**
     * Deregisters one device through DeregisterDeviceParameters. deregisterAllDevices is the bulk
     * form and takes its own parameter type.
     */
    @POST("devices/deregister")
    fun deregisterDevice(@Body params: DeregisterDeviceParameters): Observable<Response<ResponseStatus>>

    /**
     * Posts to tigo/BarSubscriber and decodes into BarSubscriberResponse. The auto-bar call above
     * goes to a featureId endpoint instead.
     */
    @POST("tigo/BarSubscriber")
    fun BarSubscriberMSISDN(@Body params: BarSubscriberParameters): Observable<Response<BarSubscriberResponse>>

    /**
     * createEntityDetails and updateEntityDetails both post to create.entity.details and decode
     * into ResponseCreateEntityDetails. Only the body type differs between them.
     */
    @POST("tigoagentapp_engrafilive?featureId=create.entity.details")
    fun createEntityDetails(@Body params: EntityDetailsParameters): Observable<Response<ResponseCreateEntityDetails>>

    /**
     * getEntityList and getEntityDetails share the get.entity.details featureId. Each has its own
     * parameter class and decodes into its own response class.
     */
    @POST("tigoagentapp_engrafilive?featureId=get.entity.details")
    fun getEntityList(@Body params: GetEntityListDetailsParam): Observable<Response<ResponseGetEntityListDetails>>

    /**
     * Same request line as getEntityList. The result here is decoded as ResponseGETEntityDetails.
     */
    @POST("tigoagentapp_engrafilive?featureId=get.entity.details")
    fun getEntityDetails(@Body params: GetEntityDetailsParameters): Observable<Response<ResponseGETEntityDetails>>

    /**
     * Reads entities from a plain tigo/ path, not from the featureId-based entity endpoints above.
     */
    @POST("tigo/entities")
    fun getEntities(@Body params: EntitiesRequestParameters): Observable<Response<EntitiesResponse>>

    /**
     * Same featureId as createEntityDetails. The only difference is the body class
     * EntityDetailsUpdateParameters.
     */
    @POST("tigoagentapp_engrafilive?featureId=create.entity.details")
    fun updateEntityDetails(@Body params: EntityDetailsUpdateParameters): Observable<Response<ResponseCreateEntityDetails>>

    /**
     * Posts to registration.nida.details and decodes into ResponseRegistrationNidaDetails.
     */
    @POST("tigoagentapp_engrafilive?featureId=registration.nida.details")
    fun nidaDetails(@Body params: RegistrationNidaDetailsParameters): Observable<Response<ResponseRegistrationNidaDetails>>

    /**
     * onBoardRetailer and createRetailer decode into the same ResponseStatusCreateRetailer, but
     * they post to different featureIds.
     */
    @POST("tigoagentapp_engrafilive?featureId=retailer.agent.onboarding.with.nida")
    fun onBoardRetailer(@Body params: OnBoardRetailerParameters): Observable<Response<ResponseStatusCreateRetailer>>

    /**
     * Posts to retailer.creation rather than the onboarding featureId used just above.
     */
    @POST("tigoagentapp_engrafilive?featureId=retailer.creation")
    fun createRetailer(@Body params: CreateRetailerParameters): Observable<Response<ResponseStatusCreateRetailer>>

    /**
     * Posts to update.subscriber.line.status and decodes into ResponseLineStatusUpdate.
     */
    @POST("tigoagentapp_engrafilive?featureId=update.subscriber.line.status")
    fun lineStatusUpdate(@Body params: UpdateLineStatusParametersRequest): Observable<Response<ResponseLineStatusUpdate>>

    /**
     * The Tigo/ segment starts with a capital letter, unlike most tigo/ paths. URL paths are
     * case-sensitive by standard, so the casing is part of the address.
     */
    @POST("Tigo/fetchnnimnumbers")
    fun fetchnnimnumbers(@Body params: FetchNNIMRequestParameters): Observable<Response<FetchNNIMResponse>>

    /**
     * Uses the same capitalised Tigo/ prefix as fetchnnimnumbers and CancelNNIMReservedNumber.
     */
    @POST("Tigo/ReserveNNIMNumber")
    fun ReserveNNIMNumber(@Body params: ReserverNNIMRequestParameters): Observable<Response<ReserveNumberResponse>>

    /**
     * OrderRefundIPO and PlaceOrderIPO both decode into ResponseStatusIPOPlaceOrder, so one result
     * type covers both refunds and orders.
     */
    @POST("tigo/OrderRefundIPO")
    fun OrderRefundIPO(@Body params: RefundIPOPaymentRequestParameters): Observable<Response<ResponseStatusIPOPlaceOrder>>

    // PlaceOrderIPO
    @POST("tigo/PlaceOrderIPO")
    fun PlaceOrderIPO(@Body params: PlaceOrderIPOPaymentRequestParameters): Observable<Response<ResponseStatusIPOPlaceOrder>>

    // AllocateAndUnAllocateList
    @POST("tigo/AllocateAndUnAllocateList")
    fun AllocateAndUnAllocateList(@Body params: UserInfoParameters): Observable<Response<TigoappIPOAllocatedDeAllocatedOrderResponse>>

    // getInterNetSettingsDetails
    @POST("tigo/OTAInfo")
    fun getInterNetSettingsDetails(@Body params: InterNetSettingRequestParameters): Observable<Response<InterNetSettingDetails>>

    /**
     * getInterNetSettingsDetails, getRegistrationStatus and getSubscriberStatus all send
     * InterNetSettingRequestParameters and decode InterNetSettingDetails. Only the path differs.
     * RegistraionStatus is spelled exactly as written.
     */
    @POST("tigo/RegistraionStatus")
    fun getRegistrationStatus(@Body params: InterNetSettingRequestParameters): Observable<Response<InterNetSettingDetails>>

    /**
     * Third call sharing the InterNetSettingRequestParameters body and the InterNetSettingDetails
     * result.
     */
    @POST("tigo/SubscriberStatus")
    fun getSubscriberStatus(@Body params: InterNetSettingRequestParameters): Observable<Response<InterNetSettingDetails>>

    // getHbbNumber
    @POST("tigo/HbbMsisdn")
    fun getHbbNumber(@Body params: HBBMappingRequestParameters): Observable<Response<ResponseStatusHBBInfo>>

    // tigo/VerifyReferalCode
    @POST("tigo/VerifyReferalCode")
    fun getVerifyReferalCodeDetails(@Body params: VerifyReferalCodeRequestParameters): Observable<Response<VerifyReferalCodeDetails>>

    // tigo/ReferalCode
    @POST("tigo/ReferalCode")
    fun getReferalCodeDetails(@Body params: ReferalCodeRequestParameters): Observable<Response<ReferalCodeDetails>>

    /**
     * This is the only GET and the only method without parameters. No body is sent, so this
     * interface passes nothing session-specific to it.
     */
    @GET("parameters")
    fun getParameters(): Observable<Response<Parameters>>

    /**
     * UserInfoParameters is the body for many calls below, including the IPO, menu, banner,
     * reversal and luku lists. Changing that class changes all of those requests at once.
     */
    @POST("tigo/simdetails")
    fun getUserInformation(@Body params: UserInfoParameters): Observable<Response<PersonalinfoResponse>>

    /**
     * Decodes into PersonalinfoResponse, the same type as getUserInformation. setIPOKYC is the
     * write counterpart and takes SetKYCInfoParameters.
     */
    @POST("tigo/IPOCheckKYC")
    fun getIPOKYC(@Body params: UserInfoParameters): Observable<Response<PersonalinfoResponse>>

    /**
     * Reads the IPO menus with the shared UserInfoParameters body and decodes into
     * TigoappIPOResponse.
     */
    @POST("tigo/IPOMenus")
    fun getIPOMenu(@Body params: UserInfoParameters): Observable<Response<TigoappIPOResponse>>

    /**
     * BuybundleParameters also serves getHBBBuyBundleDetails. The two paths decode into
     * AllofferResponse and AllHBBofferResponse respectively.
     */
    @POST("tigo/AllData")
    fun getBuyBundleDetails(@Body params: BuybundleParameters): Observable<Response<AllofferResponse>>

    /**
     * This variant has its own parameter and response classes and posts to tigo/sellpackagelist.
     */
    @POST("tigo/sellpackagelist")
    fun getBuyBundleDetailsTigoShop(@Body params: BuybundleParametersTigoShop): Observable<Response<AllofferResponseTigoShop>>

    /**
     * Same body type as getBuyBundleDetails, but posted to tigo/HbbBundles.
     */
    @POST("tigo/HbbBundles")
    fun getHBBBuyBundleDetails(@Body params: BuybundleParameters): Observable<Response<AllHBBofferResponse>>

    /**
     * Shares BillPaymentFeeRequestParameters and BillPaymentFeeResponse with getBillPaymentFee,
     * but posts to tigo/customerBillInfoGEPG instead of wallet/fee/billpayment.
     */
    @POST("tigo/customerBillInfoGEPG")
    fun getGovermentBillPaymentFee(@Body params: BillPaymentFeeRequestParameters): Observable<Response<BillPaymentFeeResponse>>

    /**
     * The update and link calls both sit under merchant/, and each has its own parameter and
     * response pair.
     */
    @POST("merchant/updateqrcodewithean")
    fun UpdateQRwithEAN(@Body params: UpdateQREANParameters): Observable<Response<UpdateQREANResponse>>

    /**
     * Links a QR code with an EAN and decodes into LinkQREANResponse.
     */
    @POST("merchant/linkqrcodewithean")
    fun LinkQRwithEAN(@Body params: LinkQREANParameters): Observable<Response<LinkQREANResponse>>

    /**
     * Has the same path, body type and response type as getSelfcareMenusDetails. The two requests
     * are identical on the wire.
     */
    @POST("tigo/agentselfcaremenus")
    fun getSelfcareMenu(@Body params: UserInfoParameters): Observable<Response<TigoappSelfCareResponse>>

    /**
     * Banner request sent with the shared UserInfoParameters body.
     */
    @POST("tigo/banners")
    fun getBanners(@Body params: UserInfoParameters): Observable<Response<BannerResponse>>

    /**
     * App information menus, fetched with the shared UserInfoParameters body.
     */
    @POST("tigo/appinfomenus")
    fun getAppInfo(@Body params: UserInfoParameters): Observable<Response<TigoappInformationResponse>>

    /**
     * eStatement menus come from tigo/estatementmenus. The purchase itself goes through
     * geteStatementPurchase with its own parameter class.
     */
    @POST("tigo/estatementmenus")
    fun geteStatement(@Body params: UserInfoParameters): Observable<Response<TigoappeStatementResponse>>

    /**
     * Lists reversals using UserInfoParameters. The lookup and initiate calls that follow take
     * their own typed bodies.
     */
    @POST("tigo/ReversalTransactionList")
    fun getTransReverse(@Body params: UserInfoParameters): Observable<Response<TransactionReverseResponse>>

    /**
     * Looks up one reversal with TransactionReverseParamenetes and decodes into
     * TransactionReverseData. getTransApproveByID uses the same two types.
     */
    @POST("tigo/ReversalTransactionLookup")
    fun getTransReverseByID(@Body params: TransactionReverseParamenetes): Observable<Response<TransactionReverseData>>

    /**
     * Decodes into ReverseInitiateResponse, which getApproveInitiate also returns.
     */
    @POST("tigo/reversalInitiate")
    fun getReverseInitiate(@Body params: ReverseInitiateParamenetes): Observable<Response<ReverseInitiateResponse>>

    // tigo/lastfivetransactions
    @POST("tigo/lastfivetransactions")
    fun getLastTrans(@Body params: LastTransParameters): Observable<Response<LastTransResponse>>

    /**
     * Uses the same body and response types as getTransReverse, but on the ReversalPendingList
     * path.
     */
    @POST("tigo/ReversalPendingList")
    fun getTransApprove(@Body params: UserInfoParameters): Observable<Response<TransactionReverseResponse>>

    /**
     * Mirrors getTransReverseByID on the ReversalPendingLookup path, with identical parameter and
     * result types.
     */
    @POST("tigo/ReversalPendingLookup")
    fun getTransApproveByID(@Body params: TransactionReverseParamenetes): Observable<Response<TransactionReverseData>>

    /**
     * Sends ApproveInitiateParamenetes but decodes into the same ReverseInitiateResponse as
     * getReverseInitiate.
     */
    @POST("tigo/ReversalApprove")
    fun getApproveInitiate(@Body params: ApproveInitiateParamenetes): Observable<Response<ReverseInitiateResponse>>


    /**
     * Second user of tigo/querybalance. Here the result is decoded as TigoShopHBBResponse with an
     * HBBBalanceParameters body.
     */
    @POST("tigo/querybalance")
    fun getHBBDetails(@Body params: HBBBalanceParameters): Observable<Response<TigoShopHBBResponse>>

    /**
     * TLresendotp, TLsendotp and TLverifyotp all decode into AddModifyEmailResponse, the same type
     * addModifyEmail returns.
     */
    @POST("register/resendotp")
    fun TLresendotp(@Body params: SendResendOffersRequestParameters): Observable<Response<AddModifyEmailResponse>>

    /**
     * Shares SendResendOffersRequestParameters with TLresendotp. Only the register/ path differs.
     */
    @POST("register/sendotp")
    fun TLsendotp(@Body params: SendResendOffersRequestParameters): Observable<Response<AddModifyEmailResponse>>

    /**
     * Verification takes VerifyOffersRequestParameters, a different body from the send and resend
     * calls.
     */
    @POST("register/verifyotp")
    fun TLverifyotp(@Body params: VerifyOffersRequestParameters): Observable<Response<AddModifyEmailResponse>>

    // CancelNNIMReservedNumber
    @POST("Tigo/CancelNNIMReservedNumber")
    fun CancelNNIMReservedNumber(@Body params: CancelNNIMReservedNumberParameters): Observable<Response<CancelReserveResponse>>

    /**
     * getBanks, getCompanies and getCategories send only a SessionToken as the body. They differ
     * in path and response type alone.
     */
    @POST("tigo/banks")
    fun getBanks(@Body token: SessionToken): Observable<Response<BanksLookupResponse>>

    /**
     * Companies lookup with the same SessionToken body as getBanks.
     */
    @POST("tigo/companies")
    fun getCompanies(@Body token: SessionToken): Observable<Response<CompaniesLookupResponse>>

    /**
     * Categories lookup, the third call that uses the SessionToken body.
     */
    @POST("tigo/categories")
    fun getCategories(@Body token: SessionToken): Observable<Response<CategoriesLookupResponse>>


    /**
     * Offers list; decodes into OffersResponse.
     */
    @POST("tigo/OffersList")
    fun getOffersDetails(@Body params: OffersRequestParameters): Observable<Response<OffersResponse>>

    /**
     * TigoShopParameters is shared with getTigoShopDetails and getTigoShopMenulist, so changing
     * that class affects all three requests.
     */
    @POST("tigo/chapchap")
    fun getChapChapDetails(@Body params: TigoShopParameters): Observable<Response<ChapChapResponse>>

    // Send Quote SMS
    @POST("tigo/SendSMSQuote")
    fun SendSMSQuote(@Body params: SendSMSQuoteParameters): Observable<Response<ResponseStatusCSDOTP>>

    /**
     * The path is tigo/VerifyEmail even though the method is addModifyEmail. Calls are matched by
     * annotation, not by method name.
     */
    @POST("tigo/VerifyEmail")
    fun addModifyEmail(@Body params: AddModifyEmailParameters): Observable<Response<AddModifyEmailResponse>>

    /**
     * Updates the email through tigo/updatemail and decodes into plain ResponseStatus.
     */
    @POST("tigo/updatemail")
    fun changeEmail(@Body params: ChangeEmailParameters): Observable<Response<ResponseStatus>>

    /**
     * Sends VerifyCSDParameters and decodes into ResponseStatus. The OTP-related CSD calls decode
     * into ResponseStatusCSDOTP instead.
     */
    @POST("tigo/VerifyCSD")
    fun VerifyCSD(@Body params: VerifyCSDParameters): Observable<Response<ResponseStatus>>

    /**
     * getVerifyReRegOTP and getReRegOTP share ReRegGetOTPParameters and ResponseReRegGetOTP. Only
     * the featureId differs: confirm.otp here, get.otp.for.reregistration there.
     */
    @POST("tigoagentapp_engrafilive?featureId=confirm.otp")
    fun getVerifyReRegOTP(@Body params: ReRegGetOTPParameters): Observable<Response<ResponseReRegGetOTP>>

    /**
     * Requests the re-registration OTP under its own featureId, using the same body type as the
     * confirm call.
     */
    @POST("tigoagentapp_engrafilive?featureId=get.otp.for.reregistration")
    fun getReRegOTP(@Body params: ReRegGetOTPParameters): Observable<Response<ResponseReRegGetOTP>>

    /**
     * Decodes into ResponseStatusCSDOTP, the same type SendSMSQuote and VerifyCSDOTP use.
     */
    @POST("tigo/ResendCSDOTP")
    fun ResendCSDOTP(@Body params: ResendCSDOTPParameters): Observable<Response<ResponseStatusCSDOTP>>

    /**
     * IPO dashboard totals, requested with the shared UserInfoParameters body.
     */
    @POST("tigo/TotalInfoIPO")
    fun TotalInfoIPO(@Body params: UserInfoParameters): Observable<Response<TigoappIPODashboardResponse>>

    /**
     * Verifies a CSD OTP with VerifyCSDOTPParameters and decodes into ResponseStatusCSDOTP.
     */
    @POST("tigo/VerifyCSDOTP")
    fun VerifyCSDOTP(@Body params: VerifyCSDOTPParameters): Observable<Response<ResponseStatusCSDOTP>>

    /**
     * Write counterpart of getIPOKYC. It returns only a plain ResponseStatus, not the updated KYC
     * data.
     */
    @POST("tigo/SetKYCInfo")
    fun setIPOKYC(@Body params: SetKYCInfoParameters): Observable<Response<ResponseStatus>>

    /**
     * Lists IPO orders as TigoappIPOOrderResponse, using the shared UserInfoParameters body.
     */
    @POST("tigo/OrderListIPO")
    fun OrderListIPO(@Body params: UserInfoParameters): Observable<Response<TigoappIPOOrderResponse>>

    /**
     * Uses StatementPurchaseParameters rather than the UserInfoParameters used for the statement
     * menus.
     */
    @POST("tigo/estatement")
    fun geteStatementPurchase(@Body params: StatementPurchaseParameters): Observable<Response<TigoappeStatementpurchaseResponse>>

    /**
     * Posts to wallet/TransferMainBalance. That path keeps its capitals, unlike the other wallet/
     * paths.
     */
    @POST("wallet/TransferMainBalance")
    fun transferMainBalance(@Body params: TransferMainBalanceRequestParameter): Observable<Response<TransferMainBalanceResponse>>

    /**
     * Decodes into CancelReserveResponse, as do CancelNNIMReservedNumber and SendSMSDetailstoUser.
     */
    @POST("Tigo/CreateNewSubscriber")
    fun CreateNewSubscriber(@Body params: CreateSubscriberNumberParameters): Observable<Response<CancelReserveResponse>>


    /**
     * Posts under users/ and decodes into the same CancelReserveResponse as the number reservation
     * calls.
     */
    @POST("users/RegSMS")
    fun SendSMSDetailstoUser(@Body params: SendSMSForSIMDetails): Observable<Response<CancelReserveResponse>>

    /**
     * Same request line as SIMNidaCheck, distinguished by ListOfMSISDNParameters and
     * ResponseListOfMSISDN.
     */
    @POST("tigoagentapp_engrafilive?featureId=register.new.customer.view.web")
    fun getListOfMSISDN(@Body params: ListOfMSISDNParameters): Observable<Response<ResponseListOfMSISDN>>

    /**
     * Changes the PIN through users/changePIN and decodes into plain ResponseStatus.
     */
    @POST("users/changePIN")
    fun changePin(@Body params: ChangePinParameters): Observable<Response<ResponseStatus>>

    /**
     * Bulk counterpart of deregisterDevice, with its own parameter type.
     */
    @POST("devices/deregisterall")
    fun deregisterAllDevices(@Body params: DeregisterAllDevicesParameters): Observable<Response<ResponseStatus>>

    /**
     * Changes the language and decodes into plain ResponseStatus.
     */
    @POST("language/change")
    fun changeLanguage(@Body params: ChangeLanguageParameters): Observable<Response<ResponseStatus>>

    /**
     * Activity log entries are read through a POST with an ActivityLogParameters body.
     */
    @POST("log/activityLog")
    fun getActivityLog(@Body params: ActivityLogParameters): Observable<Response<ActivityLogResponse>>

    /**
     * Device list, decoded into DeviceListResponse.
     */
    @POST("devices/list")
    fun getDeviceList(@Body params: DeviceListRequestParameters): Observable<Response<DeviceListResponse>>


    @POST
    fun sendGuid(@Url headersEnrichmentUrl: String,@Body params: HeadersEnrichmentGuidRequestParameters ,@Header("MSISDN") msisdn: String?): Observable<Response<SendGuidResponse>>

    /**
     * Shares TopUpRequestParameters and TransactionResponse with topUp, but posts to
     * tigo/sellairtime instead of wallet/topup.
     */
    @POST("tigo/sellairtime")
    fun sellAirTime(@Body params: TopUpRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Decodes into SendMoneyResponse. The other wallet transactions decode into
     * TransactionResponse.
     */
    @POST("wallet/p2p")
    fun sendMoney(@Body params: SendMoneyRequestParameters): Observable<Response<SendMoneyResponse>>

    /**
     * Fee paths follow wallet/fee/<name> next to wallet/<name>, for example fee/p2p beside p2p.
     * Each fee call takes its own parameter class.
     */
    @POST("wallet/fee/p2p")
    fun getSendMoneyFee(@Body params: SendMoneyFeeRequestParameters): Observable<Response<TransactionFeeResponse>>

    /**
     * Decodes into TransactionResponse, the result type shared by airtime, bill, top-up, bank and
     * coupon transactions.
     */
    @POST("wallet/cashOut")
    fun cashOut(@Body params: CashOutRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Cash-out fee, returned as TransactionFeeResponse, the same type as the p2p and top-up fees.
     */
    @POST("wallet/fee/cashOut")
    fun getCashOutFee(@Body params: CashOutFeeRequestParameters): Observable<Response<TransactionFeeResponse>>

    /**
     * Pays a bill through wallet/billpayment. The matching fee comes from getBillPaymentFee on
     * wallet/fee/billpayment.
     */
    @POST("wallet/billpayment")
    fun payBill(@Body params: BillPaymentRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Requests a luku token and decodes into ResponseStatusLukuToken.
     */
    @POST("tigo/LUKUToken")
    fun LUKUToken(@Body params: GetLukuTokenParameters): Observable<Response<ResponseStatusLukuToken>>

    /**
     * Lists luku transactions using the shared UserInfoParameters body.
     */
    @POST("tigo/LUKUTransactionList")
    fun LUKUTransactionList(@Body params: UserInfoParameters): Observable<Response<TigoAppLukuResponse>>

    /**
     * Same parameter and response types as getGovermentBillPaymentFee, sent to the wallet fee
     * path.
     */
    @POST("wallet/fee/billpayment")
    fun getBillPaymentFee(@Body params: BillPaymentFeeRequestParameters): Observable<Response<BillPaymentFeeResponse>>

    /**
     * LogPaymentParameters also drives getLastTransactions. The two differ in path and response
     * type.
     */
    @POST("log/billpayment")
    fun getLogBillPayments(@Body params: LogPaymentParameters): Observable<Response<LogBillPaymentsResponse>>

    /**
     * Same body as sellAirTime, sent to wallet/topup.
     */
    @POST("wallet/topup")
    fun topUp(@Body params: TopUpRequestParameters): Observable<Response<TransactionResponse>>

    // tigoagentapp_engrafilive?featureId=tigo.msisdn.blacklisted
    @POST("tigoagentapp_engrafilive?featureId=tigo.msisdn.blacklisted")
    fun getTigoMSISDNBlacklist(@Body params: TigoMSISDNBlacklistParameters): Observable<Response<ResponseTigoMSISDNBlacklist>>

    /**
     * Top-up fee, which uses TopUpFeeRequestParameters rather than the TopUpRequestParameters of
     * the transaction itself.
     */
    @POST("wallet/fee/topup")
    fun getTopUpFee(@Body params: TopUpFeeRequestParameters): Observable<Response<TransactionFeeResponse>>

    /**
     * Bank transfer through wallet/banktransfer. Its fee call returns BankTransferFeeResponse, not
     * TransactionFeeResponse.
     */
    @POST("wallet/banktransfer")
    fun bankTransfer(@Body params: BankTransferRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Bank transfer fee, with its own parameter and response classes.
     */
    @POST("wallet/fee/banktransfer")
    fun getBankTransferFee(@Body params: BankTransferFeeRequestParameters): Observable<Response<BankTransferFeeResponse>>

    /**
     * Looks up merchant details under qrcode/. payWithQrCode then posts the payment on the same
     * prefix.
     */
    @POST("qrcode/merchantinfo")
    fun getMerchantInfo(@Body params: MerchantLookupRequestParameters): Observable<Response<MerchantLookupResponse>>

    /**
     * Posts a QR payment and decodes into QrCodePaymentResponse.
     */
    @POST("qrcode/payment")
    fun payWithQrCode(@Body params: QrCodePaymentRequestParameters): Observable<Response<QrCodePaymentResponse>>

    /**
     * Posts to wallet/RechargeScratchCard and decodes into ScratchcardResponse.
     */
    @POST("wallet/RechargeScratchCard")
    fun ScratchCardTopUp(@Body params: SctratchCardRequestParameters): Observable<Response<ScratchcardResponse>>

    /**
     * Creating a coupon decodes into TransactionResponse, while getCouponFee returns the separate
     * CreateCouponFeeResponse.
     */
    @POST("wallet/createcoupon")
    fun createCoupon(@Body params: CreateCouponRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Shares qrcode/productprovision with planPayWithTigoPesa. The same path is decoded into
     * TransactionResponse here and TigoShopTransactionResponse there.
     */
    @POST("qrcode/productprovision")
    fun OfferPurchasewithContact(@Body params: OfferPurchaseRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Coupon fee, with its own CreateCouponFeeRequestParameters and CreateCouponFeeResponse.
     */
    @POST("wallet/fee/createcoupon")
    fun getCouponFee(@Body params: CreateCouponFeeRequestParameters): Observable<Response<CreateCouponFeeResponse>>

    /**
     * Same body and response types as getTigoShopDetails, but posted to tigo/MenuList.
     */
    @POST("tigo/MenuList")
    fun getTigoShopMenulist(@Body params: TigoShopParameters): Observable<Response<TigoShopResponse>>

    /**
     * planPayWithTigoShop and planPayWithTigoPesa both decode into TigoShopTransactionResponse.
     * Each has its own parameter class and path.
     */
    @POST("tigo/ProvisionPackage")
    fun planPayWithTigoShop(@Body params: ShopPaywithTigoShopParameters): Observable<Response<TigoShopTransactionResponse>>

    /**
     * Second method on qrcode/productprovision, with ShopPaywithTigoPesaParameters as the body.
     */
    @POST("qrcode/productprovision")
    fun planPayWithTigoPesa(@Body params: ShopPaywithTigoPesaParameters): Observable<Response<TigoShopTransactionResponse>>

    /**
     * Identical in path, body and result to getSelfcareMenu, so both methods send the same
     * request.
     */
    @POST("tigo/agentselfcaremenus")
    fun getSelfcareMenusDetails(@Body params: UserInfoParameters): Observable<Response<TigoappSelfCareResponse>>

    /**
     * The body is the whole list, so one request carries every log entry passed in. An empty list
     * still sends a request.
     */
    @POST("activityreport/saveanalyticinfo")
    fun AppLogCall(@Body params: List<AppLogConfigParametersObject>): Observable<Response<AppLogResponse>>

    /**
     * Posts to users/BasicReport and decodes into ReportResponse.
     */
    @POST("users/BasicReport")
    fun GetReportsData(@Body params: ReportsRequestParameters): Observable<Response<ReportResponse>>

    /**
     * Reads log/banktransfer with the LogPaymentParameters body shared with getLogBillPayments,
     * and decodes into LastTransactionsResponse.
     */
    @POST("log/banktransfer")
    fun getLastTransactions(@Body params: LogPaymentParameters): Observable<Response<LastTransactionsResponse>>

}
