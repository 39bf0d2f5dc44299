/*
 * Exposes the cached Parameters from a Services instance as a function value taking Services.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object CachedParametersGetter : (Services) -> Parameters {
    override fun invoke(services: Services) = services.getCachedParameters
}
