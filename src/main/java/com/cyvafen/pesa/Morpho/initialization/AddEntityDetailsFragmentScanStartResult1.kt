/*
 * Returns the cached Parameters object from the given Services, the same object the kill-switch
 * readers take their agent app configs from.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal class AddEntityDetailsFragmentScanStartResult1: (Services)->Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
