package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAgentRequestType : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        // Counterpart of the SaveAppRequestType objects; writes "Agent" instead of "App".
        service.preferences.saveRequestType("Agent")
    }
}
