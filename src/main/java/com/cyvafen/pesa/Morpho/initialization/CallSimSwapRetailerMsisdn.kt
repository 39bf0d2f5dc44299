/*
 * Reads retrieveMsisdn from the Services preferences, the same call
 * CallSimSwapEligibilityRetailerMsisdn makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapRetailerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.preferences.retrieveMsisdn()}
}
