/*
 * Function object passing through retrieveRetailerNIDAID() from the given Services preferences,
 * unchanged and unvalidated.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerNidAidE : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
