/*
 * Returns the cached self-care data; it throws unless cachedSelfcare was set beforehand, for
 * example by SelfCareMenuResponseCache.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ResponseData

internal object SelfCareMenuResponseData : (Services) -> ResponseData {

    override fun invoke(services: Services): ResponseData {
        return services.cachedSelfcare!!
    }

}
