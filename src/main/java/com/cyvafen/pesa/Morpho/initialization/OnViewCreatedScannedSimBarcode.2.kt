package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Nullable, so callers must cope with no SIM barcode scanned yet.
 */
object OnViewCreatedScannedSimBarcode : Function1<Services, String?> {
    override fun invoke(services: Services) = services.scannedSIMBardcode
}
