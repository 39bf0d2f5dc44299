/*
 * Resets the cached auth details by overwriting them with an empty string in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clears saved Authentication.
 */
internal object LoginDialogResetAuthDetails : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveAuthDetails("")
    }
}
