/*
 * Exposes the cached parameters from services as a function object, for use wherever a Services
 * lambda is expected.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object GetCachedParametersFromServices: (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
