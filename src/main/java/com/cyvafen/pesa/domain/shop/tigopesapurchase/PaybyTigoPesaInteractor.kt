/*
 * Interactor contract for TigoPesa payments: it checks a pin synchronously and offers reactive
 * payment calls that emit transaction or IPO order responses.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable

interface PaybyTigoPesaInteractor : ApiAwareInteractor {

    /**
     * Returns a ValidationResult rather than a stream, so callers can check the pin before
     * starting a payment request.
     */
    fun validatePin(pin: String): ValidationResult

    /**
     * Unlike the other payment calls, this one takes no product fields, only an agent number and a
     * selected package.
     */
    fun planPayWithTigoShopBuybundle(pin: String, agentNumber: String, selectedPackage: String): Observable<TigoShopTransactionResponse>

    fun planPayWithTigoPesa(pin: String, productId: String, productDesc: String, priceTag: String,hbb:String): Observable<TigoShopTransactionResponse>

    fun planPayWithTigoPesaBuybundle(pin: String, productId: String, productDesc: String, priceTag: String, agentNumber: String,hbb:String): Observable<TigoShopTransactionResponse>

    /**
     * The IPO calls emit ResponseStatusIPOPlaceOrder instead of TigoShopTransactionResponse, and
     * all amounts are passed as strings.
     */
    fun planPayWithTigoPesaIPO(pin: String, noshare:String, orderamount:String,brokerid:String,shareprice:String): Observable<ResponseStatusIPOPlaceOrder>

    fun planPayWithRefundIPO(pin: String,orderamount:String,orderno:String): Observable<ResponseStatusIPOPlaceOrder>

}
