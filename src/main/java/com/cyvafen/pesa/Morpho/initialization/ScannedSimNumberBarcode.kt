/*
 * Returns the services' scanned SIM number barcode as a non-null string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimNumberBarcode: (Services) -> String {

    override fun invoke(services: Services) =
        services.getScannedSIMNumberBardcode
}
