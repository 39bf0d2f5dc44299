/*
 * Clears the cached parameters by saving an empty string through the services' preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clears parameters saved in cache.
 */
internal object LoginDialogClearParameters : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveParameters("")
    }
}
