/*
 * Stores the fixed retailer type "AGENT", in capitals, unlike the "Agent" user type.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveAgentRetailerType : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveRetailerType("AGENT")
    }
}
