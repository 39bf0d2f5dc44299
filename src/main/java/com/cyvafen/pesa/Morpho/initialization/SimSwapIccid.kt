/*
 * Lambda returning the getScannedSIMNumberBardcode property of the given Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapIccid = {
    services: Services -> services.getScannedSIMNumberBardcode
}
