/*
 * Reads retrieveisUserChangedLaguage from preferences, the same as IsLanguageChangedByUser.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object IsLanguageChangedByUserTwice : (Services) -> Boolean by ({ services ->
    services.getPreferences().retrieveisUserChangedLaguage()
})
