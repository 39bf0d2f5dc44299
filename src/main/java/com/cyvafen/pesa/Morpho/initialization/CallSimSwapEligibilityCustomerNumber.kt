/*
 * Reads scannedSIMBardcode from the given Services and returns it, so callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityCustomerNumber : (Services) -> String? {
    override fun invoke(services: Services): String?{
        return services.scannedSIMBardcode }
}
