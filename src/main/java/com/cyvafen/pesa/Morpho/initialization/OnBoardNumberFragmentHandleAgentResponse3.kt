/*
 * Caches the isAgent flag from an agent status response in Services. A null respData or isAgent
 * throws NullPointerException.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class OnBoardNumberFragmentHandleAgentResponse3(val offersResponse: ResponseStatusAgent) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.setCachedisAgent(offersResponse.respData!!.isAgent!!)
    }
}
