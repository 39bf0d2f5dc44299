/*
 * Saves the response's deviceRegionIMS as the region name, the preference ClearOldRegionName
 * blanks; throws if respData or deviceRegionIMS is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveAgentRegionName(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveRegionName(offersResponse.respData!!.deviceRegionIMS!!)
    }
}
