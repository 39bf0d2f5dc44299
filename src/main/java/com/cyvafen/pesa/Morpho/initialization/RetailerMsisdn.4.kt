package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the msisdn held in preferences at the moment of invocation.
 */
internal val RetailerMsisdn = {
    services: Services -> services.preferences.retrieveMsisdn()
}
