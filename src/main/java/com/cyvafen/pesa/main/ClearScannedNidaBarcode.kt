/*
 * Empties the scannedNIDABardcode string held on the shared Services object.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearScannedNidaBarcode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedNIDABardcode = ""
    }
}
