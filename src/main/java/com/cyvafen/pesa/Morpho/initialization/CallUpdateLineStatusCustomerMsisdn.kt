/*
 * Returns the scanned SIM barcode currently held by the given services object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusCustomerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
