/*
 * Overwrites the scanned barcode value held by Services with an empty string when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ActivityResultClearBarcodeAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.setScannedNIDABardcode("")
    }
}
