/*
 * Performs the same preferences read as IsUserChangedLanguage, which ResetUserChangedLanguage
 * clears.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsUserChangedLanguageCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserChangedLaguage()

}
