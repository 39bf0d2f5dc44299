/*
 * Returns whatever the preferences' retrieveLanguage call yields, typed here as a Locale that may
 * be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

internal object CallSimSwapEligibilityLocale : (Services) -> Locale?{
    override fun invoke(services: Services): Locale?{
    return services.preferences.retrieveLanguage()
    }
}
