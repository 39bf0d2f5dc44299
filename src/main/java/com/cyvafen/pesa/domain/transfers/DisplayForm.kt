/*
 * Partial state carrying the transfer form content to display.
 */
package com.cyvafen.pesa.domain.transfers

data class DisplayForm(val form: FormContent) : PartialState
