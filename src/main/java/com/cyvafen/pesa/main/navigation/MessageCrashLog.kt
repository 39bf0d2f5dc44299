/*
 * Builds a log line by appending " - about to crash!" to the held message.
 */
package com.cyvafen.pesa.main.navigation

class MessageCrashLog(private val message: String) : () -> String {
    override fun invoke() = "$message - about to crash!"
}
