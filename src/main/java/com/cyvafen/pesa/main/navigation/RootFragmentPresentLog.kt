/*
 * Supplies a fixed log message for when the root fragment is already stacked.
 */
package com.cyvafen.pesa.main.navigation

object RootFragmentPresentLog : () -> String {
    override fun invoke() =
        "Root Fragment was present in the stack already. Displaying one acquired from the stack."
}
