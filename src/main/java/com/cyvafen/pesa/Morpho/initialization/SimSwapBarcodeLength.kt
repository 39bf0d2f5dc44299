/*
 * Lambda returning the length of getScannedSIMBardcode, read again each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapBarcodeLength = {
    services: Services -> services.getScannedSIMBardcode.length
}
