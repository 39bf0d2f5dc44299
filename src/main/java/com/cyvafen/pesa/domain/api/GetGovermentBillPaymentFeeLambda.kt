/*
 * Singleton that forwards BillPaymentFeeRequestParameters to TigoApi.getGovermentBillPaymentFee.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse

import io.reactivex.Observable

/**
 * It has the same parameter and response types as GetBillPaymentFeeLambda, so the two differ only
 * in which TigoApi method they call.
 */
object GetGovermentBillPaymentFeeLambda : (
    TigoApi,
    BillPaymentFeeRequestParameters
) -> Observable<BillPaymentFeeResponse> {

    override fun invoke(api: TigoApi, parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        return api.getGovermentBillPaymentFee(parameters)
    }
}
