/*
 * Partial state that wraps an ApiState value for the view to render.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
