/*
 * RxJava mapping function that wraps each TigoShopTransactionResponse in a new DisplayResult, for
 * use in a map step.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResult

import io.reactivex.functions.Function

internal object DisplayResultMapper46 : Function<TigoShopTransactionResponse, DisplayResult> {
    override fun apply(it: TigoShopTransactionResponse) = DisplayResult(it)
}
