package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.DEFAULT_NETWORK_SCHEDULER
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.errors.ApiCancelledOperation
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.requests.FetchNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReportsRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSForSIMDetails
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReportResponse
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logging.pascalCaseToWords

import io.reactivex.Observable

import java.io.IOException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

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
     * Resolved on first use of tag, not at construction.
     */
    private val tag by tagDelegate

    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.transferMainBalance(parameters), "transferMainBalance")
            }

    override fun addModifyEmail(parameters: AddModifyEmailParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.addModifyEmail(parameters), "addModifyEmail")
            }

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
            // Logged as "changeLanguage", not the override's name, with its parameters attached.
            loggingAs(it.changeLanguage(parameters), "changeLanguage", requestParameters = parameters)
        }


    override fun TotalInfoIPO(parameters: UserInfoParameters) =
            assuming(RequestType.NON_TRANSACTION) {
                loggingAs(it.TotalInfoIPO(parameters), "TotalInfoIPO")
            }


    override fun AppLogData(parameters: List<AppLogConfigParametersObject>) = assuming(
            RequestType.NON_TRANSACTION) {
        // The logged endpoint name is "agent" rather than the method name, with an explicit entity
        // name. The log list is attached to the log entry.
        loggingAs(it.AppLogCall(parameters), "agent", "AppLogData", parameters)
    }



    /**
     * Resolves the pool's service for the given type. The action then builds the call, which gets
     * the shared scheduler, latency, body and error handling. Every endpoint here passes
     * NON_TRANSACTION.
     */
    private fun <T> assuming(type: RequestType, action: (RetrofitApiService) -> Observable<Response<T>>): Observable<T> {
        return withDefaultBehaviorFor(
            action(retrofitServicePool.getServiceFor(type))
        )
    }

    /**
     * entityName defaults to endpointName passed through pascalCaseToWords. requestParameters is
     * null unless a caller opts in.
     */
    private fun <T> loggingAs(
        observable: Observable<T>,
        endpointName: String,
        entityName: String = endpointName.pascalCaseToWords(),
        requestParameters: Any? = null
    ): Observable<T> {
        // Logging fires on every subscription, so a resubscribed call is logged again. Because
        // subscribeOn is applied downstream, this runs on DEFAULT_NETWORK_SCHEDULER.
        return observable.doOnSubscribe(LoggingOnSubscribe(tag, endpointName, entityName, requestParameters))
    }

    /**
     * Order matters. Latency is reported from the raw Response before body extraction or error
     * translation, so a failure in either map still leaves the timing recorded.
     */
    private fun <T> withDefaultBehaviorFor(source: Observable<Response<T>>): Observable<T> {
        return source
            .subscribeOn(DEFAULT_NETWORK_SCHEDULER)
            .doOnNext(LatencyReporter(latencyLogger))
            .map(ExtractResponseBody)
            .map(ErrorTranslator(tag))
    }

    /**
     * UnknownHostException is an IOException, so it has to be excluded before the IOException
     * check. Cancellations are never retried. Any other HTTP or I/O failure qualifies.
     */
    private fun shouldRetryAutomaticallyOn(error: Throwable): Boolean =
        error !is ApiCancelledOperation
            && error !is UnknownHostException
            && (error is HttpException || error is IOException)


}
