/*
 * Lambda returning the getScannedSIMBardcode property of the Services instance passed to it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapBarcode = {
    services: Services -> services.getScannedSIMBardcode
}
