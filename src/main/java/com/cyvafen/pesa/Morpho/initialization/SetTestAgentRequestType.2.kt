package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Overwrites any stored request type; the SetAppRequestType objects write "App" back.
        services.preferences.saveRequestType("TestAgent")
    }
}
