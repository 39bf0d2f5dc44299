/*
 * Singleton function object that returns the getScannedSIMBardcode string of a Services instance
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimBarcodeSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
