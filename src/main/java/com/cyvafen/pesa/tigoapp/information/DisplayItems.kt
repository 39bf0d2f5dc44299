/*
 * Partial state wrapping a fetched information response for the view state.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse

data class DisplayItems(val data: TigoappInformationResponse) : PartialState()
