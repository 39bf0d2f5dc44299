/*
 * Reads the language-changed flag from preferences; ResetUserChangedLanguage sets it to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsUserChangedLanguage : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserChangedLaguage()
}
