/*
 * Partial state that carries the package name the screen now needs.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

data class UpdateRequiredparameters(val packageName: String) : PartialState()
