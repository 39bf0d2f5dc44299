/*
 * Sealed base that keeps the transaction-reverse partial states a closed set.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

sealed class PartialState
