/*
 * Function object that stores the request type "App" in the Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapSaveRequestType : (Services) -> Unit {
    override fun invoke(p1: Services) = p1.preferences.saveRequestType("App")
}
