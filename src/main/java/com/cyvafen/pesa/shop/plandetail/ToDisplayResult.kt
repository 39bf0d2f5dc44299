/*
 * Wraps each shop transaction response in a new DisplayResult and passes the whole response in
 * without reading any of its fields.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResult
import io.reactivex.functions.Function

object ToDisplayResult : Function<TigoShopTransactionResponse, DisplayResult> {
  override fun apply(it: TigoShopTransactionResponse): DisplayResult {
    return DisplayResult(it)
  }
}
