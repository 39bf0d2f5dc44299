/*
 * Partial state wrapping an ApiState for display.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState
