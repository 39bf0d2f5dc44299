/*
 * Implements TigoApi by forwarding each endpoint to a RetrofitApiService chosen by
 * RetrofitServicePool for a RequestType, and turns the Retrofit Response stream into a stream of
 * validated bodies. An endpoint calls assuming, which resolves the service and runs the endpoint's
 * lambda. The lambda calls one Retrofit method and wraps it with loggingAs, which attaches a
 * LoggingAsConsumer that fires on subscription. withDefaultBehaviorFor then subscribes on
 * DEFAULT_NETWORK_SCHEDULER, reports latency from the raw Response, extracts the body and passes
 * it through ResponseValidator. State shared across calls is only the pool, the LatencyLogger and
 * the lazily resolved tag; getAccountInformation and getPersonalInfoData zip two endpoint streams.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.DEFAULT_NETWORK_SCHEDULER
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.errors.ApiCancelledOperation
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
import com.cyvafen.pesa.domain.api.requests.Entity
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
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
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
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.BarSubscriberResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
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
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logging.pascalCaseToWords
import com.cyvafen.pesa.domain.settings.AccountInformation

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.BiFunction

import java.io.IOException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

import unnamed.sanitizePhoneNumber

/**
 * Endpoint wrappers that route each call through the shared logging and
 * response-handling pipeline, plus that pipeline's helpers.
 */
class ApiService(
    private val retrofitServicePool: RetrofitServicePool,
    private val latencyLogger: LatencyLogger,
    tagDelegate: Lazy<Tag>
) : TigoApi {

    /**
     * The Tag is taken from the injected Lazy on first read, and the Lazy keeps that value for
     * later reads, so building an ApiService does not force the Tag to be created. It is internal
     * rather than private, so other classes in the module can read it; the pipeline also hands
     * this service itself to LoggingAsConsumer and ResponseValidator.
     */
    internal val tag by tagDelegate

    /**
     * The endpoints in this first group receive the service as the lambda argument it and use the
     * member form loggingAs(observable, name). Unless a call passes more arguments, as
     * changeLanguageDetails and AppLogData do, the entity name falls back to pascalCaseToWords of
     * the endpoint name and no request parameters reach the logger.
     */
    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.transferMainBalance(parameters), "transferMainBalance")
            }

    override fun addModifyEmail(parameters: AddModifyEmailParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.addModifyEmail(parameters), "addModifyEmail")
            }

    /**
     * TLsendotp and TLresendotp take the same SendResendOffersRequestParameters type but call
     * separate Retrofit methods and log under separate endpoint names; TLverifyotp takes the
     * different VerifyOffersRequestParameters type.
     */
    override fun TLsendotp(parameters: SendResendOffersRequestParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.TLsendotp(parameters), "TLsendotp")
            }

    override fun TLresendotp(parameters: SendResendOffersRequestParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.TLresendotp(parameters), "TLresendotp")
            }

    override fun TLverifyotp(parameters: VerifyOffersRequestParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.TLverifyotp(parameters), "TLverifyotp")
            }

    /**
     * fetchnnimnumbers, ReserveNNIMNumber and CancelNNIMReservedNumber are independent calls here.
     * Nothing in this class keeps a reserved number or requires one call before another, so any
     * ordering between them is left to the caller and the server.
     */
    override fun fetchnnimnumbers(parameters: FetchNNIMRequestParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.fetchnnimnumbers(parameters), "fetchnnimnumbers")
            }

    override fun ReserveNNIMNumber(parameters: ReserverNNIMRequestParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.ReserveNNIMNumber(parameters), "ReserveNNIMNumber")
            }
    override fun CancelNNIMReservedNumber(parameters: CancelNNIMReservedNumberParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.CancelNNIMReservedNumber(parameters), "CancelNNIMReservedNumber")
            }
    override fun SendSMSDetailstoUser(parameters: SendSMSForSIMDetails) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.SendSMSDetailstoUser(parameters), "SendSMSDetailstoUser")
            }

    /**
     * Unlike its neighbours, this override states its return type. The others let Kotlin infer
     * Observable<T> from the Retrofit method's Response<T> through assuming, so a change to a
     * Retrofit return type flows into their signatures, where it must still match TigoApi.
     */
    override fun GetReportsData(parameters: ReportsRequestParameters): Observable<ReportResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.GetReportsData(parameters), "GetReportsData")
        }

    override fun CreateNewSubscriber(parameters: CreateSubscriberNumberParameters)=
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.CreateNewSubscriber(parameters), "CreateNewSubscriber")
            }

    override fun changeLanguageDetails(parameters: ChangeLanguageParameters) =
        assuming(RequestType.NON_TRANSACTION) {
            // Calls the same Retrofit method, changeLanguage, with the same log names and
            // parameters as the changeLanguage override further down. The two TigoApi entry points
            // therefore produce identical requests and log entries.
            loggingAs(it.changeLanguage(parameters), "changeLanguage", requestParameters = parameters)
        }


    override fun TotalInfoIPO(parameters: UserInfoParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.TotalInfoIPO(parameters), "TotalInfoIPO")
            }


    override fun AppLogData(parameters: List<AppLogConfigParametersObject>) = assuming(
            RequestType.NON_TRANSACTION) {
        // Passes the list itself as requestParameters, with "agent" as the endpoint name and
        // "AppLogData" as the entity name. An empty list is forwarded unchanged, because nothing
        // here checks its size.
        loggingAs(it.AppLogCall(parameters), "agent", "AppLogData", parameters)
    }



    /**
     * Resolves the pool's service for the given type. The action then builds the call, which gets
     * the shared scheduler, latency, body and error handling. Every endpoint here passes
     * NON_TRANSACTION. The service is handed to the operation both as its receiver and as its
     * argument, as the endpoints use either.
     */
    private fun <T> assuming(type: RequestType, operation: RetrofitApiService.(RetrofitApiService) -> Observable<Response<T>>): Observable<T> {
        // The service is looked up from the pool on every call rather than kept in a field here.
        // Each endpoint picks the type: checkBalance, cashOut, sendMoney, payBill and the other
        // calls marked TRANSACTION pass that value, while lookups and fee queries pass
        // NON_TRANSACTION.
        val service = retrofitServicePool.getServiceFor(type)
        // The operation runs first, so the logging doOnSubscribe it attaches sits upstream of the
        // subscribeOn added by withDefaultBehaviorFor. That subscribeOn therefore also moves the
        // LoggingAsConsumer callback onto DEFAULT_NETWORK_SCHEDULER instead of the subscriber's
        // thread.
        return withDefaultBehaviorFor(
            service.operation(service)
        )
    }

    /**
     * Attaches request logging to a Retrofit observable. With only a name, for example
     * loggingAs(obs, "getAppInfo"), the call logs endpoint "getAppInfo", an entity name built from
     * it by pascalCaseToWords, and null request parameters. Callers that group many calls under
     * one endpoint name, such as "agent", pass the entity name explicitly.
     */
    private fun <T> loggingAs(
        observable: Observable<T>,
        endpointName: String,
        entityName: String = pascalCaseToWords(endpointName),
        requestParameters: Any? = null
    ): Observable<T> {
        // doOnSubscribe runs the consumer once per subscription, not when the observable is built.
        // An endpoint observable that is created but never subscribed logs nothing, and each
        // resubscription, for example by a caller's retry, logs again. A fresh LoggingAsConsumer
        // is built for every call to loggingAs.
        return observable.doOnSubscribe(LoggingAsConsumer<T>(this, endpointName, entityName, requestParameters))
    }

    /**
     * The same as loggingAs(observable, …), called on the observable.
     */
    @JvmName("loggingAsCalledOn")
    private fun <T> Observable<T>.loggingAs(
        endpointName: String,
        entityName: String = pascalCaseToWords(endpointName),
        requestParameters: Any? = null
    ): Observable<T> = loggingAs(this, endpointName, entityName, requestParameters)

    /**
     * The same, with the request parameters passed as output and the entity name by default.
     */
    @JvmName("loggingAsWithOutput")
    private fun <T> Observable<T>.loggingAs(endpointName: String, output: Any?): Observable<T> =
        loggingAs(this, endpointName, requestParameters = output)

    /**
     * Applies the shared behaviour to a raw Response stream, in this order: subscription on
     * DEFAULT_NETWORK_SCHEDULER, latency reporting, body extraction, then ResponseValidator. The
     * result stream carries T, so callers never receive the Response wrapper or its headers.
     */
    private fun <T> withDefaultBehaviorFor(source: Observable<Response<T>>): Observable<T> {
        // Latency is reported in doOnNext before the map steps, while the item is still the full
        // Response, so LatencyLogFunction receives the Response; moving it after the first map
        // would hand it the body instead. ResponseBodyExtractor is cast to Function<Response<T>,
        // T>, an unchecked cast that lets one shared object serve every T. In RxJava 2, a map
        // function that returns null ends the stream with a NullPointerException. The extracted
        // body then passes through a ResponseValidator that is given this service.
        return source
            .subscribeOn(DEFAULT_NETWORK_SCHEDULER)
            .doOnNext(LatencyLogFunction(latencyLogger))
            .map(ResponseBodyExtractor as Function<Response<T>, T>)
            .map(ResponseValidator<T>(this))
    }

    /**
     * Returns true only for an HttpException or IOException that is neither an
     * ApiCancelledOperation nor an UnknownHostException. A SocketTimeoutException is an
     * IOException and gives true. An UnknownHostException is also an IOException but is excluded,
     * so it gives false. An HttpException gives true whatever its status, and an
     * IllegalStateException gives false. The exclusions are tested first, so they win even for
     * types that would pass the final test.
     */
    private fun shouldRetryAutomaticallyOn(error: Throwable): Boolean =
        error !is ApiCancelledOperation
            && error !is UnknownHostException
            && (error is HttpException || error is IOException)



    // Endpoint methods call the Retrofit service through the shared request wrapper and logging helper.

    override fun getParameters(): Observable<Parameters> {
        // Only the endpoint name is logged; this request takes no parameters from the caller.
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getParameters(), "getParameters")
        }
    }

    override fun sendGuid(
        headersEnrichmentUrl: String,
        parameters: HeadersEnrichmentGuidRequestParameters,
        testMsisdn: String?
    ): Observable<SendGuidResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The headers-enrichment URL and the nullable testMsisdn are passed to the Retrofit
            // method as given, and none of the three arguments is handed to the logger.
            loggingAs(it.sendGuid(headersEnrichmentUrl, parameters, testMsisdn), "sendGuid")
        }
    }

    override fun register(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> {
        return assuming(RequestType.NON_TRANSACTION) {
            // In this positional form, "register" is the endpoint name, "registration" replaces
            // the default entity name, and the parameters object becomes requestParameters, so the
            // whole registration request is given to the logging consumer.
            loggingAs(it.register(parameters), "register", "registration", parameters)
        }
    }

    override fun agentValidate(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Here the endpoint name is "agent" rather than the method name. Many agent-side calls
            // below share it and differ only in entity name, so the entity name is what separates
            // their log entries.
            loggingAs(it.agentValidate(parameters), "agent", "agentvalidation", parameters)
        }
    }

    //Old AgentValidate
    override fun OLDagentValidate(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        return assuming(RequestType.NON_TRANSACTION) {
            // This has the same shape as agentValidate, but it calls the OLDagentValidate Retrofit
            // method with OLDAgentValidateRequestParameters and returns ResponseStatusAgentOLDAPI.
            loggingAs(it.OLDagentValidate(parameters), "agent", "agentvalidation", parameters)
        }
    }
    //Old AgentValidate
    override fun OLDagentValidateRegister(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Makes the same Retrofit call with the same log names and parameters as
            // OLDagentValidate above, so the two overrides cannot be told apart on the network or
            // in the logs.
            loggingAs(it.OLDagentValidate(parameters), "agent", "agentvalidation", parameters)
        }
    }


    override fun agentValidateOnboard(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent> {
        return assuming(RequestType.NON_TRANSACTION) {
            // agentValidateOnboard likewise repeats agentValidate's Retrofit call and log names
            // exactly.
            loggingAs(it.agentValidate(parameters), "agent", "agentvalidation", parameters)
        }

    }

    override fun agentauthid(parameters: AgentValidateAuthIDRequestParameters): Observable<ResponseStatusAuthID> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Logged under entity "agentAuth", with the AuthID parameters passed as
            // requestParameters.
            loggingAs(it.agentauthid(parameters), "agent", "agentAuth", parameters)
        }
    }

    override fun nidaDetails(parameters: RegistrationNidaDetailsParameters): Observable<ResponseRegistrationNidaDetails> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.nidaDetails(parameters), "agent", "nidaDetails", parameters)
        }
    }

    override fun StaffActivityList(parameters: StaffActivityListParameters): Observable<ResponseStaffActivityList> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.StaffActivityList(parameters), "agent", "StaffActivityList", parameters)
        }
    }

    override fun getEntityList(parameters: GetEntityListDetailsParam): Observable<ResponseGetEntityListDetails> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getEntityList(parameters), "agent", "getEntityList", parameters)
        }
    }

    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The TigoApi method getMSISDNList calls the Retrofit method getListOfMSISDN; the two
            // names differ.
            loggingAs(it.getListOfMSISDN(parameters), "agent", "StaffActivityList", parameters)
        }
    }

    override fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters): Observable<ResponseTigoMSISDNBlacklist> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getTigoMSISDNBlacklist(parameters), "agent", "getTigoMSISDNBlacklist", parameters)
        }
    }

    override fun getCsisNinVerification(parameters: CsisNinVerificationParameters): Observable<ResponseCsisNinVerification>{
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getCsisNinVerification(parameters), "agent", "getCsisNinVerification", parameters)
        }
    }

    override fun getReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getReRegOTP(parameters), "agent", "getReRegOTP", parameters)
        }
    }

    override fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getVerifyReRegOTP(parameters),
                "agent", "getReRegOTP", parameters)
        }
    }

    override fun onBoardRetailer(parameters: OnBoardRetailerParameters): Observable<ResponseStatusCreateRetailer> {
        return assuming(RequestType.NON_TRANSACTION) {
            // onBoardRetailer returns ResponseStatusCreateRetailer, the same type as
            // createRetailer below, although it calls a different Retrofit method with different
            // parameters.
            loggingAs(it.onBoardRetailer(parameters), "agent", "agentvalidation", parameters)
        }
    }

    /*
     * Each endpoint wraps its Retrofit call in the shared assuming/loggingAs pipeline.
     */

    override fun createRetailer(parameters: CreateRetailerParameters): Observable<ResponseStatusCreateRetailer> {
        // From here the lambda names its argument and chains the extension form of loggingAs. With
        // three positional arguments, Kotlin picks the loggingAsCalledOn overload, because
        // loggingAsWithOutput takes only two. So "agent" is the endpoint name, "agentvalidation"
        // the entity name, and parameters the request parameters.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.createRetailer(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun retailerDeviceDetails(parameters: retailerDeviceDetailsParameters): Observable<ResponseStatusRetailerDevice> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.retailerDeviceDetails(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.agentScreenLabels(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun SIMNumberRegister(parameters: SIMRegistrationParameters): Observable<ResponseStatusSIMRegistration> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMNumberRegister(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun SIMElibilityCheck(parameters: SIMEligibilityCheckParamters): Observable<ResponseStatusSIMEligibility> {
        // SIMElibilityCheck and SIMEligibilityCheckWithAnswers both return
        // ResponseStatusSIMEligibility. The first sends a typed parameters object, and the second
        // sends a map.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMElibilityCheck(parameters)
                .loggingAs(
                    "agent",
                    "SIMElibilityCheck",
                    parameters)
        }
    }

    override fun DiplomatCustomerCheck(parameters: DiplomatCustomerCheckParameters): Observable<ResponseStatusDiplomatCheck> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.DiplomatCustomerCheck(parameters)
                .loggingAs(
                    "agent",
                    "DiplomatCustomerCheck",
                    parameters)
        }
    }

    override fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters): Observable<ResponseDiplomatStatusSIMSwap> {
        // The Diplomat calls log under entity names that equal their method names, and each passes
        // its parameters object to the logger.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.DiplomatSimSwap(parameters)
                .loggingAs(
                    "agent",
                    "DiplomatSimSwap",
                    parameters)
        }
    }

    override fun SIMEligibilityCheckWithAnswers(parameters: MutableMap<String, String>): Observable<ResponseStatusSIMEligibility> {
        // The caller's MutableMap is forwarded to the Retrofit method and given to the logger as
        // the request parameters. Nothing here reads or checks its entries, so an empty map is
        // sent as it is.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMEligibilityCheckWithAnswers(parameters)
                .loggingAs(
                    "agent",
                    "SIMEligibilityCheckWithAnswers",
                    parameters)
        }
    }

    override fun SIMNidaCheck(parameters: SIMNidaCheckParameters): Observable<ResponseStatusSIMNidaCheck> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMNidaCheck(parameters)
                .loggingAs(
                    "agent",
                    "SIMNidaCheck",
                    parameters)
        }
    }

    override fun SIMSwap(parameters: SIMSwapParamters): Observable<ResponseStatusSIMSwap> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMSwap(parameters)
                .loggingAs(
                    "agent",
                    "SIMSwap",
                    parameters)
        }
    }

    override fun SIMNumberReRegister(parameters: SIMReRegistrationParameters): Observable<ResponseStatusSIMReRegistration> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMNumberReRegister(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun SubscriberList(parameters: SubscriberListParameters): Observable<ResponseStatusSubscriberList> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SubscriberList(parameters)
                .loggingAs(
                    "agent",
                    "SubscriberList",
                    parameters)
        }
    }

    override fun nidaValidate(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        // nidaValidate and reRegNidaValidate both return ResponseStatusNIDA but take different
        // parameter types and log different entity names.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.nidaValidate(parameters)
                .loggingAs(
                    "agent",
                    "nidaValidatation",
                    parameters)
        }
    }

    override fun reRegNidaValidate(parameters: ReRegNIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.reRegNidaValidate(parameters)
                .loggingAs(
                    "agent",
                    "reRegNidaValidatation",
                    parameters)
        }
    }


    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        // ResendOTP and saveDeviceInfo take the same DeviceInfoParameters and return
        // ResponseStatusDeviceInfo. In the logs they differ by endpoint name, "ResendOTP" versus
        // "setDeviceInfo", and both use the entity name "DeviceInfo".
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.ResendOTP(parameters)
                .loggingAs(
                    "ResendOTP",
                    "DeviceInfo",
                    parameters)
        }
    }

    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        // The endpoint name logged here is "setDeviceInfo", which differs from the method name
        // saveDeviceInfo, so log searches must use the logged name.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.saveDeviceInfo(parameters)
                .loggingAs(
                    "setDeviceInfo",
                    "DeviceInfo",
                    parameters)
        }
    }

    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.setIPOKYC(parameters)
                .loggingAs(
                    "setIPOKYC",
                    "IPOKYC",
                    parameters)
        }
    }



   // Inside each block the receiver is the RetrofitApiService handed over by assuming.
   override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> =
            assuming(NON_TRANSACTION) { OrderListIPO(parameters).loggingAs("OrderListIPO", "IPOKYC", parameters) }


    /**
     * These lambdas use no argument, so LUKUTransactionList(parameters) is resolved against the
     * lambda's receiver, the RetrofitApiService, which Kotlin tries before the enclosing
     * ApiService. The call therefore reaches the Retrofit method, not this override recursively.
     * The same holds for the other receiver-style one-liners down to getEntityDetails.
     */
    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> =
            assuming(NON_TRANSACTION) { LUKUTransactionList(parameters).loggingAs("LUKUTransactionList", "IPOKYC", parameters) }

    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> =
            assuming(NON_TRANSACTION) { AllocateAndUnAllocateList(parameters).loggingAs("AllocateAndUnAllocateList", "IPOKYC", parameters) }

    /**
     * VerifyCSD, LUKUToken, VerifyCSDOTP and ResendCSDOTP each call their own Retrofit method but
     * pass "setIPOKYC" and "IPOKYC" as log names, so in the logs they appear under those names.
     */
    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> =
            assuming(NON_TRANSACTION) { VerifyCSD(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> =
            assuming(NON_TRANSACTION) { LUKUToken(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
            assuming(NON_TRANSACTION) { VerifyCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
         assuming(NON_TRANSACTION) { ResendCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    /**
     * SendSMSQuote returns ResponseStatusCSDOTP, the same response type as the CSD OTP calls
     * above.
     */
    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> =
            assuming(NON_TRANSACTION) { SendSMSQuote(parameters).loggingAs("SendSMSQuote", "IPOKYC", parameters) }



    /**
     * verifyOTP and verify share the entity name "registration verification"; only their endpoint
     * names and parameter types differ.
     */
    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> =
            assuming(NON_TRANSACTION) { verifyOTP(parameters).loggingAs("verifyOTP", "registration verification", parameters) }

    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> =
            assuming(NON_TRANSACTION) { verify(parameters).loggingAs("verify", "registration verification", parameters) }

    /**
     * No third argument is passed, so the AuthenticateRequestParameters object is not given to the
     * logging consumer; only "authenticate" and "authentication" are recorded.
     */
    override fun authenticate(parameters: AuthenticateRequestParameters): Observable<AuthenticationResponse> =
            assuming(NON_TRANSACTION) { authenticate(parameters).loggingAs("authenticate", "authentication") }

        /**
         * The endpoint name "BarSubscriber" is shorter than the method name, and the entity name
         * is derived from it by pascalCaseToWords.
         */
        override fun BarSubscriberMSISDN(parameters: BarSubscriberParameters): Observable<BarSubscriberResponse> =
            assuming(NON_TRANSACTION) { BarSubscriberMSISDN(parameters).loggingAs("BarSubscriber") }

            override fun autoBarMSISDN(parameters : AutoBarMSISDNParameters): Observable<ResponseStatusAutoBarMSISDN> =
            assuming(NON_TRANSACTION) { autoBarMSISDN(parameters).loggingAs("agent", "autoBarMSISDN", parameters) }
            
            
        override fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest): Observable<ResponseLineStatusUpdate> =
        assuming(NON_TRANSACTION) { lineStatusUpdate(parameters).loggingAs("agent", "lineStatusUpdate", parameters) }

    /**
     * createEntityDetails and updateEntityDetails both return ResponseCreateEntityDetails, while
     * getEntityDetails returns ResponseGETEntityDetails. All three log their parameters under
     * endpoint "agent".
     */
    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> =
        assuming(NON_TRANSACTION) { createEntityDetails(parameters).loggingAs("agent", "createEntityDetails", parameters) }
        
    override fun updateEntityDetails(parameters: EntityDetailsUpdateParameters): Observable<ResponseCreateEntityDetails> =
        assuming(NON_TRANSACTION) { updateEntityDetails(parameters).loggingAs("agent", "updateEntityDetails", parameters) }
        
    override fun getEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> =
        assuming(NON_TRANSACTION) { getEntityDetails(parameters).loggingAs("agent", "getEntityDetails", parameters) }


    /**
     * The single-argument extension call logs only the endpoint name, so the parameters object is
     * not handed to the logger.
     */
    override fun LinkQRwithEAN(
        parameters: LinkQREANParameters
    ): Observable<LinkQREANResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.LinkQRwithEAN(parameters)
                .loggingAs("LinkQRwithEAN")
        }

    override fun AgentWhitelistedDetalis(
        parameters: AgentWhitelistedParameters
    ): Observable<AgentWhitelistedResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.AgentWhitelistedDetalis(parameters)
                .loggingAs("AgentWhitelistedDetalis")
        }

    override fun UpdateQRwithEAN(
        parameters: UpdateQREANParameters
    ): Observable<UpdateQREANResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.UpdateQRwithEAN(parameters)
                .loggingAs("UpdateQRwithEAN")
        }


    /**
     * checkBalance passes TRANSACTION, unlike the QR and device calls around it, so the pool may
     * hand it a different service; its parameters are not logged.
     */
    override fun checkBalance(
        parameters: CheckBalanceRequestParameters
    ): Observable<BalanceResponse> =
        assuming(RequestType.TRANSACTION) { api ->
            api.checkBalance(parameters)
                .loggingAs("checkBalance")
        }

    /**
     * getDeviceList is also subscribed inside getAccountInformation and getPersonalInfoData, so
     * each of those makes a getDeviceList network call and produces a log entry of its own.
     */
    override fun getDeviceList(
        parameters: DeviceListRequestParameters
    ): Observable<DeviceListResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getDeviceList(parameters)
                .loggingAs("getDeviceList", requestParameters = parameters)
        }

    override fun getEntities(
        parameters: EntitiesRequestParameters
    ): Observable<EntitiesResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getEntities(parameters)
                .loggingAs("getEntities", requestParameters = parameters)
        }

    /**
     * Each inner call runs through its own endpoint pipeline, with its own scheduler, logging and
     * validation, and zipWith subscribes to both. Zip pairs the first entities response with the
     * device list's last item; takeLast(1) emits only when the device list completes. If either
     * stream errors, the result errors. If the device list completes without items, nothing is
     * emitted. The msisdn goes through sanitizePhoneNumber before it is put into the single
     * Entity, and AccountInformationCombiner turns the pair into the AccountInformation.
     */
    override fun getAccountInformation(
        msisdn: String,
        token: SessionToken
    ): Observable<AccountInformation> =
        getEntities(
            parameters = EntitiesRequestParameters(
                sessionToken = token.sessionToken,
                entities = listOf(
                    Entity(
                        msisdn = msisdn.sanitizePhoneNumber()
                    )
                )
            )
        ).zipWith(
            // Only the last emitted device list is combined with the entities
            getDeviceList(
                DeviceListRequestParameters(
                    sessionToken = token.sessionToken
                )
            ).takeLast(1),
            AccountInformationCombiner
        )

    /**
     * deregisterDevice passes its parameters positionally as requestParameters, with entity
     * "device deregistration", while deregisterAllDevices below logs no parameters.
     */
    override fun deregisterDevice(
        parameters: DeregisterDeviceParameters
    ): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.deregisterDevice(parameters)
                .loggingAs("deregisterDevice", "device deregistration", parameters)
        }

    /**
     * Only the name "changePin" is logged, so the ChangePinParameters object does not reach the
     * logging consumer.
     */
    override fun changePin(
        parameters: ChangePinParameters
    ): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.changePin(parameters)
                .loggingAs("changePin")
        }

    override fun deregisterAllDevices(
        parameters: DeregisterAllDevicesParameters
    ): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.deregisterAllDevices(parameters)
                .loggingAs("deregisterAllDevices")
        }

    /**
     * The named requestParameters argument keeps the entity name at its pascalCaseToWords default
     * while still logging the parameters.
     */
    override fun changeLanguage(
        parameters: ChangeLanguageParameters
    ): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.changeLanguage(parameters)
                .loggingAs("changeLanguage", requestParameters = parameters)
        }

    override fun getActivityLog(
        parameters: ActivityLogParameters
    ): Observable<ActivityLogResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getActivityLog(parameters)
                .loggingAs("getActivityLog")
        }

    /**
     * Both extension overloads could accept these two strings. Kotlin prefers the more specific
     * String entityName over the Any? output of loggingAsWithOutput, so "bill payment" becomes the
     * entity name and the parameters are not logged.
     */
    override fun payBill(
        parameters: BillPaymentRequestParameters
    ): Observable<TransactionResponse> =
        assuming(RequestType.TRANSACTION) { api ->
            api.payBill(parameters)
                .loggingAs("payBill", "bill payment")
        }

    /**
     * The fee lookups getBillPaymentFee, getCashOutFee, getSendMoneyFee, getTopUpFee, getCouponFee
     * and getBankTransferFee pass NON_TRANSACTION. Their matching operations payBill, cashOut,
     * sendMoney, topUp, createCoupon and bankTransfer pass TRANSACTION.
     */
    override fun getBillPaymentFee(
        parameters: BillPaymentFeeRequestParameters
    ): Observable<BillPaymentFeeResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getBillPaymentFee(parameters)
                .loggingAs("getBillPaymentFee")
        }

    /**
     * getLogBillPayments takes LogPaymentParameters, the same type that getLastTransactions takes,
     * and logs "log of bill payments" as its entity.
     */
    override fun getLogBillPayments(
        parameters: LogPaymentParameters
    ): Observable<LogBillPaymentsResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getLogBillPayments(parameters)
                .loggingAs("getLogBillPayments", "log of bill payments")
        }

    /**
     * getCategories and getCompanies send only the SessionToken, which goes straight to Retrofit
     * and is not logged.
     */
    override fun getCategories(
        token: SessionToken
    ): Observable<CategoriesLookupResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getCategories(token)
                .loggingAs("getCategories", "categories lookup")
        }

    override fun getCompanies(
        token: SessionToken
    ): Observable<CompaniesLookupResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getCompanies(token)
                .loggingAs("getCompanies", "companies lookup")
        }

    override fun getCashOutFee(
        parameters: CashOutFeeRequestParameters
    ): Observable<TransactionFeeResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getCashOutFee(parameters)
                .loggingAs("getCashOutFee")
        }

    // Each TigoApi method forwards its request to the Retrofit service through assuming(),
    // tagging the call for logging with loggingAs().

    override fun cashOut(parameters: CashOutRequestParameters): Observable<TransactionResponse> {
        // TRANSACTION and NON_TRANSACTION are imported as bare enum constants, so these blocks
        // name the type without the RequestType prefix; it is the service given as the lambda
        // argument.
        return assuming(TRANSACTION) {
            it.cashOut(parameters)
                .loggingAs("cashOut")
        }
    }

    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getSendMoneyFee(parameters)
                .loggingAs("getSendMoneyFee", "get send money fee")
        }
    }

    override fun sendMoney(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        return assuming(TRANSACTION) {
            it.sendMoney(parameters)
                .loggingAs("sendMoney")
        }
    }

    override fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getTopUpFee(parameters)
                .loggingAs("getTopUpFee")
        }
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.topUp(parameters)
                .loggingAs("topUp")
        }
    }

    override fun sellAirTime(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            // sellAirTime takes the same TopUpRequestParameters as topUp but calls its own
            // Retrofit method. Its endpoint name is spelled "sellAirtime" with a lower-case t, so
            // the logged name does not match the method name exactly.
            it.sellAirTime(parameters)
                .loggingAs("sellAirtime")
        }
    }

    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getCouponFee(parameters)
                .loggingAs("getCouponFee", "create coupon fee")
        }
    }

    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.createCoupon(parameters)
                .loggingAs("createCoupon")
        }
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.bankTransfer(parameters)
                .loggingAs("bankTransfer")
        }
    }

    override fun getBankTransferFee(parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse> {
        // The named output argument selects loggingAsWithOutput, which passes the object on as
        // requestParameters and keeps the default entity name. Like every other form, it ends in
        // the member loggingAs.
        return assuming(NON_TRANSACTION) {
            it.getBankTransferFee(parameters)
                .loggingAs("getBankTransferFee", output = parameters)
        }
    }

    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {
        return assuming(NON_TRANSACTION) {
            it.getBanks(token)
                .loggingAs("getBanks", "banks lookup")
        }
    }

    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {
        return assuming(NON_TRANSACTION) {
            it.getLastTransactions(parameters)
                .loggingAs("getLastTransactions")
        }
    }

    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {
        // payWithQrCode passes TRANSACTION and logs its parameters through the output form.
        return assuming(TRANSACTION) {
            it.payWithQrCode(parameters)
                .loggingAs("payWithQrCode", output = parameters)
        }
    }

    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return assuming(TRANSACTION) {
            // PlaceOrderIPO and OrderRefundIPO both pass TRANSACTION, log their parameters, and
            // return ResponseStatusIPOPlaceOrder.
            it.PlaceOrderIPO(parameters)
                .loggingAs("PlaceOrderIPO", output = parameters)
        }
    }

    override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return assuming(TRANSACTION) {
            it.OrderRefundIPO(parameters)
                .loggingAs("OrderRefundIPO", output = parameters)
        }
    }

    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        return assuming(NON_TRANSACTION) {
            it.getMerchantInfo(parameters)
                .loggingAs("getMerchantInfo", output = parameters)
        }
    }

    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        return assuming(NON_TRANSACTION) {
            // The TigoApi method getTigoShop calls the Retrofit method getTigoShopDetails and logs
            // under that Retrofit name.
            it.getTigoShopDetails(parameters)
                .loggingAs("getTigoShopDetails")
        }
    }

    /*
     * Endpoint methods that wrap each Retrofit call in the shared request flow:
     * HBB details and bundles, shop menus and payments, offers, personal
     * information and self-care pages.
     */
    @Suppress("TooManyFunctions")

    override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> {
        // The @Suppress annotation above applies only to getHBBDetail, the declaration it
        // precedes, not to the whole class. The lambda is passed as the named argument operation,
        // which behaves the same as a trailing lambda.
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getHBBDetails(parameters).loggingAs("getHBBDetails")
        })
    }

    override fun getmenulist(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        // getmenulist sends the same TigoShopParameters type as getTigoShop but calls
        // getTigoShopMenulist. It and getChapChap both log under "getTigoShopDetails".
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getTigoShopMenulist(parameters).loggingAs("getTigoShopDetails")
        })
    }

    override fun getChapChap(parameters: TigoShopParameters): Observable<ChapChapResponse>{
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getChapChapDetails(parameters).loggingAs("getTigoShopDetails")
        })
    }

    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> {
        // planPayWithTigoPesa and planPayWithTigoShop pass TRANSACTION and use the entity name
        // "bill payment", as payBill does.
        return assuming(RequestType.TRANSACTION, operation = {
            it.planPayWithTigoPesa(parameters).loggingAs("planPayWithTigoPesa","bill payment")
        })
    }

    override fun planPayWithTigoShop(parameters: ShopPaywithTigoShopParameters): Observable<TigoShopTransactionResponse> {
        return assuming(RequestType.TRANSACTION, operation = {
            it.planPayWithTigoShop(parameters).loggingAs("planPayWithTigoShop","bill payment")
        })
    }

    override fun getBuyBundleDetails(parameters: BuybundleParameters): Observable<AllofferResponse> {
        // getBuyBundleDetails and getHBBBuyBundleDetails take the same BuybundleParameters and log
        // the same endpoint name, but they return AllofferResponse and AllHBBofferResponse
        // respectively.
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
        })
    }

    override fun getBuyBundleDetailsTigoShop(parameters: BuybundleParametersTigoShop): Observable<AllofferResponseTigoShop> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getBuyBundleDetailsTigoShop(parameters).loggingAs("getBuyBundleDetailsTigoShop")
        })
    }

    override fun getHBBBuyBundleDetails(parameters: BuybundleParameters): Observable<AllHBBofferResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getHBBBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
        })
    }

    /**
     * getHbbNumber sends HBBMappingRequestParameters and returns ResponseStatusHBBInfo; only the
     * name is logged.
     */
    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return assuming(
            RequestType.NON_TRANSACTION, operation = {
                it.getHbbNumber(parameters).loggingAs("getHbbNumber")
            })
    }

    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        // OfferPurchasewithContact passes TRANSACTION, and its parameters are not logged.
        return assuming(
                RequestType.TRANSACTION, operation = {
            it.OfferPurchasewithContact(parameters).loggingAs("OfferPurchasewithContact")
        })
    }

    override fun getIPOKYC(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        // getIPOKYC returns PersonalinfoResponse and logs as "getUserInformation", the same name
        // that getUserInformation below uses.
        return assuming(
            RequestType.NON_TRANSACTION, operation = {
                it.getIPOKYC(parameters).loggingAs("getUserInformation")
            })
    }

    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getUserInformation(parameters).loggingAs("getUserInformation")
        })
    }

    /**
     * Both streams are subscribed, and the BiFunction drops the device list's value, so only the
     * personal info is returned. The device list still affects the result: its failure fails the
     * result, and if it completes without items nothing is emitted. The session token from
     * parameters is reused for the device list request.
     */
    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        // Pairs the user information with the last emitted device list
        return getUserInformation(parameters)
                .zipWith(getDeviceList(DeviceListRequestParameters(parameters.sessionToken)).takeLast(1),
                        BiFunction<PersonalinfoResponse, Any, PersonalinfoResponse> { personalInfo, _ ->
                            personalInfo
                        }
                )

    }

    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        // getSelfcareMenu and getSelfcareMenusDetails share parameter and response types and the
        // endpoint name "getSelfcareMenu", but they call separate Retrofit methods.
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getSelfcareMenu(parameters).loggingAs("getSelfcareMenu")
        })
    }

    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getSelfcareMenusDetails(parameters).loggingAs("getSelfcareMenu")
        })
    }

    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getIPOMenu(parameters).loggingAs("getIPOMenu")
        })
    }

    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> {
        // geteStatement and geteStatementPurchase pass NON_TRANSACTION and both log as
        // "geteStatement"; the purchase call takes StatementPurchaseParameters.
        return assuming(RequestType.NON_TRANSACTION) {
            it.geteStatement(parameters).loggingAs( "geteStatement")
        }
    }

    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.geteStatementPurchase(parameters).loggingAs( "geteStatement")
        }
    }


    /**
     * The remaining methods are single expressions that name the lambda argument service, and each
     * logs only its endpoint name.
     */
    override fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse> = assuming(NON_TRANSACTION) { service ->
        service.getLastTrans(parameters).loggingAs("getLastTrans")
    }


    override fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus> = assuming(NON_TRANSACTION) { service ->
        service.changeEmail(parameters).loggingAs("changeEmail")
    }

    /**
     * getTransReverse takes UserInfoParameters and returns TransactionReverseResponse,
     * getTransReverseByID returns TransactionReverseData, and getReverseInitiate returns
     * ReverseInitiateResponse. The approve calls below mirror these three response types.
     */
    override fun getTransReverse(parameters: UserInfoParameters): Observable<TransactionReverseResponse> = assuming(NON_TRANSACTION) { service ->
        service.getTransReverse(parameters).loggingAs("getTransReverse")
    }

    override fun getTransReverseByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> = assuming(NON_TRANSACTION) { service ->
        service.getTransReverseByID(parameters).loggingAs("getTransReverseByID")
    }

    override fun getReverseInitiate(parameters: ReverseInitiateParamenetes): Observable<ReverseInitiateResponse> = assuming(NON_TRANSACTION) { service ->
        service.getReverseInitiate(parameters).loggingAs("getReverseInitiate")
    }

    override fun getAppInfo(parameters: UserInfoParameters): Observable<TigoappInformationResponse> = assuming(NON_TRANSACTION) { service ->
        service.getAppInfo(parameters).loggingAs("getAppInfo")
    }

    override fun getTransApprove(parameters: UserInfoParameters): Observable<TransactionReverseResponse> = assuming(NON_TRANSACTION) { service ->
        service.getTransApprove(parameters).loggingAs("getTransApprove")
    }

    override fun getTransApproveByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> = assuming(NON_TRANSACTION) { service ->
        service.getTransApproveByID(parameters).loggingAs("getTransApproveByID")
    }

    override fun getApproveInitiate(parameters: ApproveInitiateParamenetes): Observable<ReverseInitiateResponse> = assuming(NON_TRANSACTION) { service ->
        service.getApproveInitiate(parameters).loggingAs("getApproveInitiate")
    }

    /**
     * ScratchCardTopUp passes TRANSACTION, the only call in this final run to do so.
     */
    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse> = assuming(TRANSACTION) { service ->
        service.ScratchCardTopUp(parameters).loggingAs("ScratchCardTopUp")
    }

    override fun getBanners(parameters: UserInfoParameters): Observable<BannerResponse> = assuming(NON_TRANSACTION) { service ->
        service.getBanners(parameters).loggingAs("getBanners")
    }

    /**
     * getGovermentBillPaymentFee uses the same parameter and response types as getBillPaymentFee
     * but calls its own Retrofit method.
     */
    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> = assuming(NON_TRANSACTION) { service ->
        service.getGovermentBillPaymentFee(parameters).loggingAs("getGovermentBillPaymentFee")
    }

    override fun getOffersDetails(parameters: OffersRequestParameters): Observable<OffersResponse> = assuming(NON_TRANSACTION) { service ->
        service.getOffersDetails(parameters).loggingAs("getOffersDetails")
    }

    /**
     * getReferalCodeDetails and getVerifyReferalCodeDetails take different parameter types, and
     * nothing in this class carries a value from the first call to the second.
     */
    override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> = assuming(NON_TRANSACTION) { service ->
        service.getReferalCodeDetails(parameters).loggingAs("getReferalCodeDetails")
    }

    override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails> = assuming(NON_TRANSACTION) { service ->
        service.getVerifyReferalCodeDetails(parameters).loggingAs("getVerifyReferalCodeDetails")
    }

    /**
     * getInterNetSettingDetails, getRegistrationStatus and getSubscriberStatus all take
     * InterNetSettingRequestParameters and return InterNetSettingDetails. The first calls the
     * Retrofit method getInterNetSettingsDetails, spelled with "Settings".
     */
    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> = assuming(NON_TRANSACTION) { service ->
        service.getInterNetSettingsDetails(parameters).loggingAs("getInterNetSettingDetails")
    }

    override fun getRegistrationStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> = assuming(NON_TRANSACTION) { service ->
        service.getRegistrationStatus(parameters).loggingAs("getRegistrationStatus")
    }

    override fun getSubscriberStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> = assuming(NON_TRANSACTION) { service ->
        service.getSubscriberStatus(parameters).loggingAs("getSubscriberStatus")
    }

}
