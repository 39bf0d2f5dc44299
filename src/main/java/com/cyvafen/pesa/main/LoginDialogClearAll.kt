package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clears all the details saved in cache.
 */
internal object LoginDialogClearAll : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Unlike the other clear objects, this wipes every stored preference rather than a single
        // entry.
        services.preferences.clearAll()
    }
}
