/*
 * Lambda taking a Services instance and yielding its getScannedSIMBardcode value on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapBarcodeAgain = {
    services: Services -> services.getScannedSIMBardcode
}
