package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clears auth details saved in cache.
 */
internal object LoginDialogClearAuthDetails : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Same write as LoginDialogResetAuthDetails, so the two objects can be used
        // interchangeably.
        services.preferences.saveAuthDetails("")
    }
}
