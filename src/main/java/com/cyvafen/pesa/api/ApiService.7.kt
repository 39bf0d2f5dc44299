package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails

import io.reactivex.Observable

/**
 * Each method forwards its parameters unchanged to the service chosen by request type, then tags
 * the returned Observable with a log label. The label is the method's own name, so keep it in step
 * on a rename.
 */
class ApiService : TigoApi {

    /**
     * The request type is fixed per method. Callers cannot pick it.
     */
    override fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse> = assuming(NON_TRANSACTION) { service ->
        service.getLastTrans(parameters).loggingAs("getLastTrans")
    }


    override fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus> = assuming(NON_TRANSACTION) { service ->
        service.changeEmail(parameters).loggingAs("changeEmail")
    }

    /**
     * List and by-ID lookups take different parameter types. UserInfoParameters covers the list,
     * and TransactionReverseParamenetes selects one entry.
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

    /**
     * Approve results reuse the reverse types: TransactionReverseResponse here,
     * TransactionReverseData by ID, and ReverseInitiateResponse on initiate.
     */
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
     * This is the only call here made under TRANSACTION; every other method passes
     * NON_TRANSACTION. Moving a call between the two types changes which service instance
     * `assuming` hands to the lambda.
     */
    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse> = assuming(TRANSACTION) { service ->
        service.ScratchCardTopUp(parameters).loggingAs("ScratchCardTopUp")
    }

    override fun getBanners(parameters: UserInfoParameters): Observable<BannerResponse> = assuming(NON_TRANSACTION) { service ->
        service.getBanners(parameters).loggingAs("getBanners")
    }

    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> = assuming(NON_TRANSACTION) { service ->
        service.getGovermentBillPaymentFee(parameters).loggingAs("getGovermentBillPaymentFee")
    }

    override fun getOffersDetails(parameters: OffersRequestParameters): Observable<OffersResponse> = assuming(NON_TRANSACTION) { service ->
        service.getOffersDetails(parameters).loggingAs("getOffersDetails")
    }

    override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> = assuming(NON_TRANSACTION) { service ->
        service.getReferalCodeDetails(parameters).loggingAs("getReferalCodeDetails")
    }

    override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails> = assuming(NON_TRANSACTION) { service ->
        service.getVerifyReferalCodeDetails(parameters).loggingAs("getVerifyReferalCodeDetails")
    }

    /**
     * The underlying call is spelled getInterNetSettingsDetails, with "Settings", but the log
     * label keeps this method's own name so log entries match the interface.
     */
    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> = assuming(NON_TRANSACTION) { service ->
        service.getInterNetSettingsDetails(parameters).loggingAs("getInterNetSettingDetails")
    }

    /**
     * This shares its request and response types with getInterNetSettingDetails and
     * getSubscriberStatus, so the three can swap arguments without a compile error. Only the
     * called endpoint tells them apart.
     */
    override fun getRegistrationStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> = assuming(NON_TRANSACTION) { service ->
        service.getRegistrationStatus(parameters).loggingAs("getRegistrationStatus")
    }

    override fun getSubscriberStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> = assuming(NON_TRANSACTION) { service ->
        service.getSubscriberStatus(parameters).loggingAs("getSubscriberStatus")
    }

}
