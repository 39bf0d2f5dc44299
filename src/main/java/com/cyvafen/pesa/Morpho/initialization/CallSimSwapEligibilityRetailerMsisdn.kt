/*
 * Returns the String from retrieveMsisdn on the preferences held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityRetailerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.preferences.retrieveMsisdn()}
}
