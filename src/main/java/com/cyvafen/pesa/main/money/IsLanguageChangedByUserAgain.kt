/*
 * Reads retrieveisUserChangedLaguage from preferences, the same as IsLanguageChangedByUser.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object IsLanguageChangedByUserAgain : (Services) -> Boolean by ({ services ->
    services.getPreferences().retrieveisUserChangedLaguage()
})
