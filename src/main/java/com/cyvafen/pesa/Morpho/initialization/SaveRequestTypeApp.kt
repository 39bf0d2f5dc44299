/*
 * Stores "App" as the request type in preferences. Unlike its sibling objects, this object is
 * public, not internal.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveRequestTypeApp : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
