package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearRegionName : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        // Clears the region by writing an empty string, not null.
        services.preferences.saveRegionName("")
    }
}
