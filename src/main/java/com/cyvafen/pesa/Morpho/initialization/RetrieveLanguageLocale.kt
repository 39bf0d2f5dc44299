/*
 * Same preferences lookup as RetrieveLanguage: the stored language as a Locale, possibly null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

internal object RetrieveLanguageLocale: (Services) -> Locale? {

    override fun invoke(services: Services) =
        services.preferences.retrieveLanguage()
}
