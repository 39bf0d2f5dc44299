package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clears selfcare details saved in cache.
 */
internal object LoginDialogClearSelfcareDetails : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Writes only the selfcare entry; auth details and parameters have their own clear
        // objects.
        services.preferences.saveSelfcareDetails("")
    }
}
