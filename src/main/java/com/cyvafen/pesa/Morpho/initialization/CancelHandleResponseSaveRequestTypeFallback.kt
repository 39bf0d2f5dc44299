/*
 * When invoked, writes the fixed request type "App" into the shared preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CancelHandleResponseSaveRequestTypeFallback : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveRequestType("App")
}
