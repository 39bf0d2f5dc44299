/*
 * Saves request type "App" in the Services preferences; Inner and Second variants match.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAppRequestTypeLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")

    }
}
