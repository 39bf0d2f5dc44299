/*
 * Reads the same getRepresentationType property as CallSimSwapEligibilityNidaRepresentationType2
 * and returns it unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityNidaRepresentationType4 : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getRepresentationType}
}
