package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class SaveAppRequestTypeNidaVerify : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
