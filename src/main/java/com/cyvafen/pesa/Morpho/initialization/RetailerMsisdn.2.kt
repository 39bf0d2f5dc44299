package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the stored MSISDN from preferences on every call.
 */
object RetailerMsisdn : (Services) -> String by {
    it.preferences.retrieveMsisdn()
}
