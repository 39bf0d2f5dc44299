/*
 * Forwards QrCodePaymentRequestParameters to TigoApi.payWithQrCode and returns the Observable
 * unchanged; as a function-typed object it is called as PayWithQrCode(api, request).
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import io.reactivex.Observable

internal object PayWithQrCode : (TigoApi, QrCodePaymentRequestParameters) -> Observable<QrCodePaymentResponse> {
    override fun invoke(api: TigoApi, request: QrCodePaymentRequestParameters) = api.payWithQrCode(request)
}
