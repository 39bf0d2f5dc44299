/*
 * Supplies the package name that the view state stores and reports in its summary fields.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

data class UpdateRequiredparameters(
    val packageName: String
) : PartialState()
