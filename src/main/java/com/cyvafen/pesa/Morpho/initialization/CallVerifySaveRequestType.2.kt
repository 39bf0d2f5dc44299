package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallVerifySaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Writes the same fixed request type as CallSimSwapEligibilitySaveRequestType.
        services.preferences.saveRequestType("TestAgent")
    }
}
