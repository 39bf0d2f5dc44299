package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsOldCyvanorManufacturer : (Services) -> Boolean {
    /**
     * Substring match, unlike IsCyvanorManufacturer: "Cyvanor Ltd" passes here but fails there.
     */
    override operator fun invoke(services: Services) =
        services.preferences.retrieveManufacturer().contains("cyvanor", true)
}
