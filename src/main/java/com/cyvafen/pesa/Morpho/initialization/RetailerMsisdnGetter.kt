package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerMsisdnGetter : (Services) -> String {
    override operator fun invoke(it: Services): String {
        // The MSISDN is fetched from preferences on each call and never cached here.
        return it.preferences.retrieveMsisdn()
    }
}
