/*
 * Reads getScannedSIMBardcode from the given Services and returns it as a non-null String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getScannedSIMBardcode}
}
