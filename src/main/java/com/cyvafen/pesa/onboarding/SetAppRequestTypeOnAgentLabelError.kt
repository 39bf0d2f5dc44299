/*
 * Saves the request type "App" in preferences, the same value used by the other agent response and
 * error setters.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SetAppRequestTypeOnAgentLabelError : (Services) -> Unit {
    override fun invoke(services: Services) {
        return services.preferences.saveRequestType("App")
    }
}
