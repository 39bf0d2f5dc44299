package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Saves "App" as request type, exactly as SaveAppRequestTypeAfterError does.
 */
object SaveAppRequestType : (Services) -> Unit {
    override fun invoke(services: Services): Unit = services.preferences.saveRequestType("App")
}
