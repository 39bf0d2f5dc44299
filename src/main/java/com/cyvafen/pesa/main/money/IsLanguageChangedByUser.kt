/*
 * Returns the retrieveisUserChangedLaguage value read from the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object IsLanguageChangedByUser : (Services) -> Boolean by ({ services ->
    services.getPreferences().retrieveisUserChangedLaguage()
})
