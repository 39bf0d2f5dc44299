/*
 * Saves the request type "Agent" to preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object VerifyOtpErrorAgentRequest : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")

    }

}
