package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores "App" as the request type in the preferences before the entity
 * details are fetched.
 */
object SaveAppRequestType : (Services) -> Unit {
    /** Writes "App" as the active request type. */
    override fun invoke(services: Services): Unit = services.preferences.saveRequestType("App")
}
