/*
 * Returns the Locale from preferences.retrieveLanguage() of the given Services, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

internal object CallApiLanguageId : (Services)-> Locale?{
    override fun invoke(it: Services): Locale? = it.preferences.retrieveLanguage()
}
