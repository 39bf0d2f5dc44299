/*
 * Lambda that reads getScannedSIMBardcode from the given Services instance and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapBarcodeThird = {
    services: Services -> services.getScannedSIMBardcode
}
