/*
 * Stateless singleton that sends BillPaymentFeeRequestParameters to TigoApi.getBillPaymentFee and
 * returns its BillPaymentFeeResponse Observable unchanged.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse

import io.reactivex.Observable

object GetBillPaymentFeeLambda : (
    TigoApi,
    BillPaymentFeeRequestParameters
) -> Observable<BillPaymentFeeResponse> {

    /**
     * GetGovermentBillPaymentFeeLambda takes the same types but calls a different TigoApi method.
     */
    override fun invoke(api: TigoApi, parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        return api.getBillPaymentFee(parameters)
    }
}
