/*
 * RxJava mapping function that wraps each TigoShopTransactionResponse in a new DisplayResult, so a
 * response stream can be turned into display results with map.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResult

import io.reactivex.functions.Function

object ToDisplayResult25 : Function<TigoShopTransactionResponse, DisplayResult> {
    override fun apply(it: TigoShopTransactionResponse): DisplayResult = DisplayResult(it)
}
