/*
 * Returns the CSD ID currently saved in the app's preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object OnViewCreatedCsdIdLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveCSDID()
    }
}
