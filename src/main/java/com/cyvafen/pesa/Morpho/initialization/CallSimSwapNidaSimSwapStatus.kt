/*
 * Reads getL1SIMSSwapStatus from the given Services and returns it unchanged as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapNidaSimSwapStatus : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getL1SIMSSwapStatus}
}
