/*
 * Reads retrieveRetailerNIDAID() from the preferences of the Services passed in and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerNidAidB : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
