/*
 * Function object that returns the getScannedSIMBardcode string read straight from the given
 * Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimReader : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
