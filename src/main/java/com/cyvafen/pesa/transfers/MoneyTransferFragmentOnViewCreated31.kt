/*
 * Supplies the fixed debug log text for a Next button click.
 */
package com.cyvafen.pesa.transfers

private object MoneyTransferFragmentOnViewCreated31: () -> String {
    override fun invoke() = "Clicked Next Button"
}
