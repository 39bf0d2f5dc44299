/*
 * Returns the latitude, kept as a string, from the preferences when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object Latitude : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveLatitude()
}
