/*
 * Partial state that replaces only the API state, leaving the step unchanged.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
