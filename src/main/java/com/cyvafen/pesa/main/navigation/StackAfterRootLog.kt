/*
 * Formats the held stack's contents at invoke time into a log line.
 */
package com.cyvafen.pesa.main.navigation

import java.util.Stack

class StackAfterRootLog(private val stack: Stack<*>) : () -> String {
    override fun invoke() = "Stack after going to root: $stack"
}
