/*
 * Returns the stored language Locale from the Services preferences, which may be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

internal object SetDeviceInfoLanguageQuery : (Services) -> Locale? {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
