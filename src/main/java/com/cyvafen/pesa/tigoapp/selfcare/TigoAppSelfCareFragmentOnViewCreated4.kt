/*
 * Returns the preferred language Locale from preferences, which can be null, as the OnViewCreated3
 * reader does.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

internal object TigoAppSelfCareFragmentOnViewCreated4 : (Services) -> Locale? {
    override fun invoke(
        services: Services
    ): Locale? {
        return services.preferences.retrieveLanguage()
    }
}
