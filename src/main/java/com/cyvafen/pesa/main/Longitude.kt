/*
 * Returns the longitude, kept as a string, from the preferences when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object Longitude : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveLongitude()
}
