/*
 * Stores the fixed request type "App" in preferences through saveRequestType, in the same way as
 * its three siblings.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SetAppRequestTypeOnAgentResponse : (Services) -> Unit {
    override fun invoke(services: Services) {
        return services.preferences.saveRequestType("App")
    }
}
