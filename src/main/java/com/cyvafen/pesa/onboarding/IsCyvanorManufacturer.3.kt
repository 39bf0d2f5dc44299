package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsCyvanorManufacturer : (Services) -> Boolean {
    /**
     * Matches the whole value, ignoring case: "cyvanor" passes but "Cyvanor Ltd" fails.
     */
    override operator fun invoke(services: Services) =
        services.preferences.retrieveManufacturer().equals("CYVANOR", true)
}
