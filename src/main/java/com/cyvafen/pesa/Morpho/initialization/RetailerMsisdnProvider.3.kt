package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The click listener cuts this result at index 3, so it needs three or more characters.
 */
internal object RetailerMsisdnProvider: (Services) -> String {
    override fun invoke(serv: Services): String {
        return serv.preferences.retrieveMsisdn()
    }
}
