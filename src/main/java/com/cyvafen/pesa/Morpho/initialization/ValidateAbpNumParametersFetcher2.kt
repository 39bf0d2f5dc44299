/*
 * File-private function object that returns services.getCachedParameters unchanged, the same
 * result CachedParametersFetcher gives.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object ValidateAbpNumParametersFetcher2 : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
