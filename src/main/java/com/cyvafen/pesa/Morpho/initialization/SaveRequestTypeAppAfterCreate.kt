/*
 * Stores "App" as the request type in preferences. This is the same write that SaveRequestTypeApp
 * makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveRequestTypeAppAfterCreate : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
