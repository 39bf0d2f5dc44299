/*
 * Function object returning retrieveRetailerNIDAID() from the preferences of the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerNidAidA : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
