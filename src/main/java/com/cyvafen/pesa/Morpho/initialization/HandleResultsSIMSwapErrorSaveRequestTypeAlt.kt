/*
 * Saves "App" as the request type in the Services preferences, the same effect as
 * HandleResultsSIMSwapErrorSaveRequestType.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultsSIMSwapErrorSaveRequestTypeAlt : (Services) -> Unit {
    override fun invoke(p1: Services) = p1.preferences.saveRequestType("App")
}
