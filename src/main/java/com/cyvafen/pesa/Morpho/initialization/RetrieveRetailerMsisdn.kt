package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the same stored MSISDN as RetrieveMsisdn; there is no separate retailer value.
 */
internal object RetrieveRetailerMsisdn: (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveMsisdn()
}
