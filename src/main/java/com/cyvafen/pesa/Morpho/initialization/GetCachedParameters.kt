/*
 * Exposes a function object that returns the parameters already cached on the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object GetCachedParameters : (Services) -> Parameters {
    override fun invoke(services: Services) =
        services.getCachedParameters
}
