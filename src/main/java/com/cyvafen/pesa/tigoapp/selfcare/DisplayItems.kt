/*
 * Partial state holding a loaded TigoappSelfCareResponse to be displayed.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

data class DisplayItems(val data: TigoappSelfCareResponse) : PartialState()
