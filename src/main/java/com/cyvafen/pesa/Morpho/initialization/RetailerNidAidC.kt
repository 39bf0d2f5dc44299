/*
 * Function object yielding the result of retrieveRetailerNIDAID() on the preferences held by
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerNidAidC : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
