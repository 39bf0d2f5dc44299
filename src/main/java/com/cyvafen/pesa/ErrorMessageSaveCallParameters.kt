/*
 * Passes true to the preferences' saveCallParameters on each call.
 */
package com.cyvafen.pesa

internal object ErrorMessageSaveCallParameters : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCallParameters(true)
    }
}
