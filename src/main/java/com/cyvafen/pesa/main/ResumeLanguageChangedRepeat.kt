/*
 * Reads the same preference flag as ResumeLanguageChanged, which records whether the user changed
 * language.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeLanguageChangedRepeat : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserChangedLaguage()
}
