package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.AgentWhitelistedParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.responses.ActivityLogResponse
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.LogBillPaymentsResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.settings.AccountInformation
import io.reactivex.Observable

/**
 * Implements TigoApi by running each call inside assuming with a RequestType and labelling the
 * returned Observable through loggingAs. Each label is the method's own name. Keep these in step
 * when adding or renaming a call. getAccountInformation is the only method that builds its own
 * requests instead of forwarding the caller's parameters.
 */
class ApiService : TigoApi {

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
     * Besides payBill, this is the only call here made under RequestType.TRANSACTION. Every fee
     * lookup, including getCashOutFee, uses NON_TRANSACTION.
     */
    override fun checkBalance(
        parameters: CheckBalanceRequestParameters
    ): Observable<BalanceResponse> =
        assuming(RequestType.TRANSACTION) { api ->
            api.checkBalance(parameters)
                .loggingAs("checkBalance")
        }

    /**
     * getAccountInformation relies on this Observable completing. Its result is only combined
     * after completion.
     */
    override fun getDeviceList(
        parameters: DeviceListRequestParameters
    ): Observable<DeviceListResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getDeviceList(parameters)
                .loggingAs("getDeviceList", requestParameters = parameters)
        }

    /**
     * getAccountInformation calls this method. Changing its request type or logging also changes
     * how account lookups run.
     */
    override fun getEntities(
        parameters: EntitiesRequestParameters
    ): Observable<EntitiesResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getEntities(parameters)
                .loggingAs("getEntities", requestParameters = parameters)
        }

    /**
     * Emits at most one AccountInformation, and only after the device list request completes,
     * because takeLast(1) holds back its item until completion. That item is paired with the first
     * entities response. For example, if the device list emits lists A then B, only B is used. If
     * it completes without emitting, nothing is emitted here. An error from either request ends
     * the result with that error. The phone number is sanitized here, so callers may pass it
     * unsanitized.
     */
    override fun getAccountInformation(
        msisdn: String,
        token: SessionToken
    ): Observable<AccountInformation> =
        getEntities(
            parameters = EntitiesRequestParameters(
                sessionToken = token.sessionToken,
                msisdns = listOf(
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
            AccountInformation.Companion::of
        )

    /**
     * Of all the calls here, only this one passes both a description and the request parameters to
     * loggingAs.
     */
    override fun deregisterDevice(
        parameters: DeregisterDeviceParameters
    ): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.deregisterDevice(parameters)
                .loggingAs("deregisterDevice", "device deregistration", parameters)
        }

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
     * Runs under TRANSACTION, while getBillPaymentFee runs under NON_TRANSACTION. A fee quote and
     * the payment it precedes therefore go through assuming with different request types.
     */
    override fun payBill(
        parameters: BillPaymentRequestParameters
    ): Observable<TransactionResponse> =
        assuming(RequestType.TRANSACTION) { api ->
            api.payBill(parameters)
                .loggingAs("payBill", "bill payment")
        }

    override fun getBillPaymentFee(
        parameters: BillPaymentFeeRequestParameters
    ): Observable<BillPaymentFeeResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getBillPaymentFee(parameters)
                .loggingAs("getBillPaymentFee")
        }

    override fun getLogBillPayments(
        parameters: LogPaymentParameters
    ): Observable<LogBillPaymentsResponse> =
        assuming(RequestType.NON_TRANSACTION) { api ->
            api.getLogBillPayments(parameters)
                .loggingAs("getLogBillPayments", "log of bill payments")
        }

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
}
