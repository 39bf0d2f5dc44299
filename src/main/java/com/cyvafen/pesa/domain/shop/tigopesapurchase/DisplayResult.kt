/*
 * Partial state carrying a TigoShopTransactionResponse into the purchase view state.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse

data class DisplayResult(val result: TigoShopTransactionResponse) : PartialState()
