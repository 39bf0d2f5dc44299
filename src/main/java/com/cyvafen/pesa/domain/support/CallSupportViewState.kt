/*
 * Partial state carrying a support number, possibly null, to show.
 */
package com.cyvafen.pesa.domain.support

data class CallSupportViewState(val callSupportNumber: String?) : PartialState()
