/*
 * Records "App" as the request type in preferences, and this value is a fixed literal.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SetAppRequestTypeOnAgentLabelResponse : (Services) -> Unit {
    override fun invoke(services: Services) {
        return services.preferences.saveRequestType("App")
    }
}
