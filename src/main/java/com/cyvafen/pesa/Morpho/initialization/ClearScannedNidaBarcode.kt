/*
 * Resets the scanned NIDA barcode held by Services to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearScannedNidaBarcode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setScannedNIDABardcode("")
    }
}
