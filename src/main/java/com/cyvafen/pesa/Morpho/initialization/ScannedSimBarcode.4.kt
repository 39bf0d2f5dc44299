package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads getScannedSIMBardcode at call time, so it reflects the current value.
 */
internal val ScannedSimBarcode = {
    services: Services -> services.getScannedSIMBardcode
}
