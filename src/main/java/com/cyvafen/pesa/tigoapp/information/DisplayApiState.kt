/*
 * Partial state wrapping an ApiState update for the information view state.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
