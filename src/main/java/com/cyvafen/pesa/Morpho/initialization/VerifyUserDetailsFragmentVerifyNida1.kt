/*
 * Saves the request type "Agent" through the Services preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNida1 : (Services) -> Unit {
    override fun invoke(services: Services): Unit {
        return services.preferences.saveRequestType("Agent")
    }

}
