/*
 * Reads getTempID from the given Services and returns it as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityNidaTempId1 : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getTempID}
}
