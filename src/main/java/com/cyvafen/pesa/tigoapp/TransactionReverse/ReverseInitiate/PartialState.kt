/*
 * Sealed base for reverse-initiate partial states, so a when over them can be exhaustive.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

sealed class PartialState
