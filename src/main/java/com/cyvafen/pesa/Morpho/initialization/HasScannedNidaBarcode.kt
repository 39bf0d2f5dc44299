/*
 * Reports whether Services holds a non-empty scanned NIDA barcode value at call time.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HasScannedNidaBarcode : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getScannedNIDABardcode.isNotEmpty()
    }

}
