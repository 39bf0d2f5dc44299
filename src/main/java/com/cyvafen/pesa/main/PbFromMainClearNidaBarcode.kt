/*
 * Resets the shared scanned NIDA barcode on Services, discarding any earlier scan.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object PbFromMainClearNidaBarcode : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.run {
            scannedNIDABardcode = ""
        }
    }
}
