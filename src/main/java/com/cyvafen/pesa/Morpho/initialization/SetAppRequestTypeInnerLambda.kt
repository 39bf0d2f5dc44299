/*
 * Saves request type "App" in the Services preferences, same as SetAppRequestTypeLambda.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAppRequestTypeInnerLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
