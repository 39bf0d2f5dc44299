/*
 * Partial state that carries an ApiState for the approve-initiate screen to show.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
