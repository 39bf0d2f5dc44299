package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

/**
 * Result is nullable, so callers must handle a missing saved language.
 */
object NidaFPlessLocale : Function1<Services, Locale?> {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
