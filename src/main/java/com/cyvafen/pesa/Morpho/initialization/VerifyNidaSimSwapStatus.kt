/*
 * Returns the getL1SIMSSwapStatus string from Services, passed through without any transformation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaSimSwapStatus : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getL1SIMSSwapStatus
    }
}
