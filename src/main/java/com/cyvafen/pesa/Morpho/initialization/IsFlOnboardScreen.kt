package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsFlOnboardScreen : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // Exact match only, so "FLOnboard_device" is false here; see IsFlOnboardDeviceScreen.
        return services.getScreenName == "FLOnboard"
    }
}
