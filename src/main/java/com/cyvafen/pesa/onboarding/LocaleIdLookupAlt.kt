/*
 * Same lookup as LocaleIdLookup: the stored language Locale from preferences, possibly null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

object LocaleIdLookupAlt : (Services) -> Locale? {
   override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage();
    }
}
