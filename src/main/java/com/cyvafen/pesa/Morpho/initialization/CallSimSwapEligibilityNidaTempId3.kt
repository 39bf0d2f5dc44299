/*
 * Returns getTempID from the passed Services, the same property CallSimSwapTempId reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityNidaTempId3 : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getTempID}
}
