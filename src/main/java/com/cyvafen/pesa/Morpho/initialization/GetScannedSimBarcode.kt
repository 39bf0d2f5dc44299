package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetScannedSimBarcode: (Services) -> String {
    /**
     * Function-object accessor for the scanned SIM barcode, read at call time.
     */
    override fun invoke(service: Services) = service.getScannedSIMNumberBardcode
}
