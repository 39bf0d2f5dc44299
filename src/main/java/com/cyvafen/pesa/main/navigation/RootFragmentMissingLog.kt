/*
 * Supplies a fixed log message for when the root fragment is absent.
 */
package com.cyvafen.pesa.main.navigation

object RootFragmentMissingLog : () -> String {
    override fun invoke() =
        "Root Fragment is not present in stack. Creating new and adding it to stack."
}
