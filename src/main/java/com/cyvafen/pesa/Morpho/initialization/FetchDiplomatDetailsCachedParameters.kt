/*
 * Returns the services' getCachedParameters as Parameters, read at call time rather than captured
 * when this object is created.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object FetchDiplomatDetailsCachedParameters : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
