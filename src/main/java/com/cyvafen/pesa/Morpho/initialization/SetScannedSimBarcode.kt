/*
 * Stores the listener fragment's SelectedNumber in Services as the scanned SIM barcode, reading it
 * at each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class SetScannedSimBarcode(private val listener: SubmitSimDetailsListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setScannedSIMBardcode(listener.fragment.SelectedNumber)
    }
}
