/*
 * Reads getL1SIMSSwapReason from the given Services and returns it unchanged as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapSwapReason : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getL1SIMSSwapReason}
}
