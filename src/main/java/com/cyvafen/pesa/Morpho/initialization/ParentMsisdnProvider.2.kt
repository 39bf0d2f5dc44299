package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class ParentMsisdnProvider : (Services) -> String {

    override fun invoke(services: Services): String {
        val preferences = services.preferences
        // Reads the stored MSISDN from preferences fresh on every call.
        return preferences.retrieveMsisdn()
    }
}
