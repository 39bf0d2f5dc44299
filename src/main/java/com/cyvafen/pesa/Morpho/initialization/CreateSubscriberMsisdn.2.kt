package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The MSISDN comes from the scanned SIM barcode value, not from NIDA details.
 */
internal object CreateSubscriberMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
