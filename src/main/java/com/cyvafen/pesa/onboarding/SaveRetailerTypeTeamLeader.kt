/*
 * Saves the fixed retailer type "TEAM LEADER" in preferences, replacing any earlier value.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveRetailerTypeTeamLeader : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRetailerType("TEAM LEADER")
    }
}
