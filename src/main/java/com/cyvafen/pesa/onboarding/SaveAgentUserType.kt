/*
 * Saves the user type as "Agent", mixed case, unlike SaveAgentRetailerType's "AGENT" value.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveAgentUserType : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveUserType("Agent")
    }
}
