/*
 * Stateless singleton function that resets scannedNIDABardcode on the Services instance it
 * receives to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionClearScannedNidaBarcode : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(p1: Services) {
        p1.scannedNIDABardcode = ""

    }

}
