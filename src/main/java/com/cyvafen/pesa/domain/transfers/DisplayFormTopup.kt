package com.cyvafen.pesa.domain.transfers

/**
 * Partial state carrying top-up form content to display.
 */
data class DisplayFormTopup(val form: FormContentTopUp) : PartialState
