/*
 * Resets the cached parameters by overwriting them with an empty string in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clear saved Parameters.
 *
 */
internal object LoginDialogResetParameters : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveParameters("")
    }
}
