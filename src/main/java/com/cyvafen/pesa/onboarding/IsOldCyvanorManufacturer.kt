package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsOldCyvanorManufacturer : (Services) -> Boolean {
    /**
     * Substring match ignoring case, the same test as IsCyvanorManufacturer: "Cyvanor Ltd" passes.
     */
    override operator fun invoke(services: Services) =
        services.preferences.retrieveManufacturer().contains("cyvanor", true)
}
