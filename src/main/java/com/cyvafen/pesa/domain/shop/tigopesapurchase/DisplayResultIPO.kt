/*
 * Partial state carrying a ResponseStatusIPOPlaceOrder into the purchase view state.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder

data class DisplayResultIPO(val iporesult: ResponseStatusIPOPlaceOrder) : PartialState()
