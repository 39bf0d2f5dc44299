/*
 * Partial update that replaces the view state's offer data with a non-null response, keeping its
 * API state.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

data class HBBDisplayItems(val data: AllHBBofferResponse) : HBBPartialState()
