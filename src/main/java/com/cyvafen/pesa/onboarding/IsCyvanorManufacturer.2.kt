package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsCyvanorManufacturer : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // The match is case-insensitive and substring-based, so any casing anywhere counts.
        return services.preferences.retrieveManufacturer().contains("cyvanor", true)
    }
}
