package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores request type "App"; same effect as the Again and Nested variants.
 */
internal object SaveAppRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
