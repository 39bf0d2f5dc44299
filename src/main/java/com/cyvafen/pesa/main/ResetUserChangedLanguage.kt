/*
 * Writes false to the language-changed flag that IsUserChangedLanguage reads back.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetUserChangedLanguage : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveisUserChangedLaguage(false)
}
