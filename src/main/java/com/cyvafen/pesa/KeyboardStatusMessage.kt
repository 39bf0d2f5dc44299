/*
 * On invocation builds text stating whether the keyboard is opened or closed.
 */
package com.cyvafen.pesa

internal class KeyboardStatusMessage(private val isOpen: Boolean) : () -> String {
    override fun invoke(): String = "Keyboard detected as ${if (isOpen) "opened" else "closed"}"
}
