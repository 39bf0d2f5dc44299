/*
 * Overwrites the saved parameters in preferences with an empty string.
 */
package com.cyvafen.pesa

internal object ErrorMessageClearParameters : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveParameters("")
    }
}
