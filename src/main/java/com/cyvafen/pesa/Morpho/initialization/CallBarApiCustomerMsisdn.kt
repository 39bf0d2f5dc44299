/*
 * Returns the scanned SIM barcode value currently held by the given services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallBarApiCustomerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
