/*
 * Partial state that carries a single ApiState value, compared by value.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
