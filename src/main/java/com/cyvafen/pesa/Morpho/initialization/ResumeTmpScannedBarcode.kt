/*
 * Returns the scanned SIM barcode from Services, the same getter ResumeScannedBarcode reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResumeTmpScannedBarcode : (Services) -> (String) {
    override fun invoke(services: Services): String {
        return services.getScannedSIMNumberBardcode
    }
}
