/*
 * Writes the fixed request type "App" to preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestTypeAfterError : (Services) -> Unit {
    override fun invoke(services: Services): Unit = services.preferences.saveRequestType("App")
}
