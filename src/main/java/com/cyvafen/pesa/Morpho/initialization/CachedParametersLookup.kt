/*
 * Function object that takes a Services instance and returns its cached Parameters value
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersLookup: (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
