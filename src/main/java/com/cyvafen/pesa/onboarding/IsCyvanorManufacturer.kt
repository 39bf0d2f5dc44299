package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Substring match ignoring case, so any casing of the name matches.
 */
object IsCyvanorManufacturer : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // Case-insensitive substring match, so "CYVANOR" or "Cyvanor X1" both count.
        return services.preferences.retrieveManufacturer().contains("cyvanor", true)
    }
}
