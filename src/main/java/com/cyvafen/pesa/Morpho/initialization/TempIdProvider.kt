package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TempIdProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        // The value comes straight from services, with no preference lookup.
        return services.getTempID
    }
}
