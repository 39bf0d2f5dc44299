/*
 * Returns the cached Parameters object held by the given Services, unchanged, on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object AddMinorDetailsFragmentOnClickResult1 : Function1<Services, Parameters> {
    override fun invoke(services: Services) =
        services.getCachedParameters

}
