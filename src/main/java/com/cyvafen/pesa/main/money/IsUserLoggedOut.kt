/*
 * Returns the retrieveisUserLoggedOut value read from the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object IsUserLoggedOut : (Services) -> Boolean by ({ services ->
    services.getPreferences().retrieveisUserLoggedOut()
})
