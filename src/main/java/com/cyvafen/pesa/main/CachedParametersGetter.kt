/*
 * Supplies the parameters held in the services cache by returning their getCachedParameters value,
 * for callers that take a function from Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object CachedParametersGetter: (Services) -> Parameters {
    override fun invoke(services: Services): Parameters =
        services.getCachedParameters
}
