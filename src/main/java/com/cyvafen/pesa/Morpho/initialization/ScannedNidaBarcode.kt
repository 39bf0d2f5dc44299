/*
 * Returns the scanned NIDA barcode from Services unchanged, with no emptiness check.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedNidaBarcode : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedNIDABardcode
    }

}
