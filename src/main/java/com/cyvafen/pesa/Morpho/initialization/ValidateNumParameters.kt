/*
 * Returns the Parameters object cached in Services as it is, without checking or changing any of
 * its values.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ValidateNumParameters  : Function1<Services, Parameters> {

    override fun invoke(services: Services): Parameters {

        return services.getCachedParameters

    }
}
