/*
 * Supplies a function from Services to Parameters that returns the parameters Services already
 * holds in its cache.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersSelector : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters = services.getCachedParameters
}
