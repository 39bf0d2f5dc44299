/*
 * Saves false through the preferences' saveisUserChangedLaguage method on services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object ResetUserChangedLanguage : (Services) -> Unit by ({ services ->
    services.getPreferences().saveisUserChangedLaguage(false)
})
