/*
 * Partial state that moves to DISPLAY_RESULT and stores this balance text.
 */
package com.cyvafen.pesa.domain.balance

data class DisplayResult(val balance: String) : PartialState()
