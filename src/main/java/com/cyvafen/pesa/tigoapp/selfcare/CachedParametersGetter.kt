/*
 * Function object that hands back the Parameters exposed by the given Services'
 * getCachedParameters property.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersGetter : (Services) -> Parameters {
    override fun invoke(services: Services) = services.getCachedParameters
}
