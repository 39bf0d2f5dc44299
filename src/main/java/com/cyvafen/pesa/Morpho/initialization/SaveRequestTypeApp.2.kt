package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Records "App" as the request type in preferences; nothing is returned to the caller.
 */
object SaveRequestTypeApp : (Services) -> Unit {
    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("App")
    }
}
