/*
 * Function object that saves the request type "App" into the Services preferences and returns no
 * result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultsSIMSwapErrorSaveRequestType : (Services) -> Unit {
    override fun invoke(p1: Services) = p1.preferences.saveRequestType("App")
}
