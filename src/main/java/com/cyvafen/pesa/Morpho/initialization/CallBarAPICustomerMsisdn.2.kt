package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The customer MSISDN comes from the scanned SIM barcode, not from preferences.
 */
object CallBarAPICustomerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
