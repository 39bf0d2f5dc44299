/*
 * Update that replaces the purchase API state and leaves the current step unchanged.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState): PartialState()
