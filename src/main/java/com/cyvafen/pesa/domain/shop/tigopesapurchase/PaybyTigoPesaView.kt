/*
 * View contract that renders PaybyTigoPesaViewState and emits airtime and balance intentions as
 * string streams.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface PaybyTigoPesaView : ApiAwareRenderingView<PaybyTigoPesaViewState> {

    fun checkAirtimeIntentions(): Observable<String>

    fun checkBalanceIntentions(): Observable<String>

}
