/*
 * Supplies a fixed string from a no-argument function, identical on each call.
 */
package com.cyvafen.pesa.preferences

internal object RetrieveUserNameDefault : () -> String {
    override fun invoke() = ""
}
