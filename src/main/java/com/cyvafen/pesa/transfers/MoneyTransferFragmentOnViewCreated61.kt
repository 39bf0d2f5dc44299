/*
 * Supplies the fixed debug log text for a Confirm button click.
 */
package com.cyvafen.pesa.transfers

private object MoneyTransferFragmentOnViewCreated61: () -> String {
    override fun invoke() = "Clicked Confirm Button"
}
