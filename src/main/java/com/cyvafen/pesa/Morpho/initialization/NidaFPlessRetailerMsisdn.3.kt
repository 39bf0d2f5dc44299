package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The retailer MSISDN is the MSISDN saved in preferences.
 */
object NidaFPlessRetailerMsisdn : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
