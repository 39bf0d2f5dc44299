/*
 * Saves the regionName of the first respData entry to preferences. A null or empty respData, or a
 * null regionName, makes it throw.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI

class OldAgentRegionSaver(private val offersResponse: ResponseStatusAgentOLDAPI)
    : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRegionName(offersResponse.respData!![0].regionName!!)
    }
}
