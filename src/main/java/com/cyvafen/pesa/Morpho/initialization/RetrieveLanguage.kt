/*
 * Returns the stored language as a Locale from preferences; callers must handle a null result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

internal object RetrieveLanguage: (Services) -> Locale? {

    override fun invoke(services: Services) =
        services.preferences.retrieveLanguage()
}
