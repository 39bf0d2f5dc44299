/*
 * Returns services.getCachedParameters unchanged, as a function object usable wherever a
 * (Services) -> Parameters value is expected.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object OfficerCachedParameters : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
