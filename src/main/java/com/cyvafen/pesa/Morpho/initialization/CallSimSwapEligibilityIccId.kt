/*
 * Reads getScannedSIMNumberBardcode from the given Services and returns it as a non-null String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityIccId: (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getScannedSIMNumberBardcode}
}
