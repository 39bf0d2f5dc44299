/*
 * Saves the regionName of the first respData entry as the region name preference.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI

internal class SetRegionNameFromOffers(private val offersResponse: ResponseStatusAgentOLDAPI) :
    (Services) -> Unit by ({
        /**
         * Throws if respData is null or empty, or regionName is null.
         */
        it.preferences.saveRegionName(offersResponse.respData!![0].regionName!!)
    })
