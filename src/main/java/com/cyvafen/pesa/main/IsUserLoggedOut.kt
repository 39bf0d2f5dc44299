/*
 * Returns the logged-out flag, read from Services preferences on each call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsUserLoggedOut : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserLoggedOut()
}
