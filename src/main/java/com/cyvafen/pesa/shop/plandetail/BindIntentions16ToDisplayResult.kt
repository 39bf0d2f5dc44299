package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResult
import io.reactivex.functions.Function

/** bindIntentions helper wrapping a transaction response in a [DisplayResult] */
internal object BindIntentions16ToDisplayResult : Function<TigoShopTransactionResponse, DisplayResult> {

    /**
     * Builds one DisplayResult per response, usable in RxJava map, and drops nothing.
     */
    override fun apply(it: TigoShopTransactionResponse) = DisplayResult(it)
}
