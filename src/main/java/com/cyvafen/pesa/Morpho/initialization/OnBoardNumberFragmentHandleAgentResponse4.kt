/*
 * Saves deviceRegionIMS from an agent status response as the region name. A null respData or
 * deviceRegionIMS throws.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class OnBoardNumberFragmentHandleAgentResponse4(val offersResponse: ResponseStatusAgent) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRegionName(offersResponse.respData!!.deviceRegionIMS!!)
    }
}
