/*
 * Calls clearAll on the service's preferences, packaged as a function taking Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearAllPreferences: (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.clearAll()
}
