/*
 * Returns the scanned SIM barcode string from Services, the same property that Barcode reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MsisdnBarcode : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }

}
