/*
 * Saves the agent response's deviceRegionIMS as the region name and throws if respData or
 * deviceRegionIMS is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveRegionName(
    private val agent: ResponseStatusAgent
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRegionName(agent.respData!!.deviceRegionIMS!!)
    }
}
