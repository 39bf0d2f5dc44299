/*
 * Reports whether preferences record that the user changed the app language.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeLanguageChanged : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserChangedLaguage()
}
