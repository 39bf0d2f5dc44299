/*
 * Returns the services' scanned SIM barcode as a nullable string; callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimBarcodeCustomerNumber: (Services) -> String? {

    override fun invoke(services: Services) =
        services.scannedSIMBardcode
}
