package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Uses the same scanned SIM barcode source as CallBarAPICustomerMsisdn.
 */
object CallUpdateLineStatusCustomerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
