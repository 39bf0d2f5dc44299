/*
 * Sealed base that keeps the approve-initiate partial states a closed set.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

sealed class PartialState
