/*
 * Stores the mResponse of the given self-care response in the in-memory cachedSelfcare field of
 * Services, replacing any earlier value.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

internal class SelfCareMenuResponseCache(

    private val selfCareResponse: TigoappSelfCareResponse

) : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.cachedSelfcare = selfCareResponse.mResponse

    }

}
