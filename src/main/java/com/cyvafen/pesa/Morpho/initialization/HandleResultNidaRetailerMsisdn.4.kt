package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the stored MSISDN as is, with no fallback or formatting here.
 */
object HandleResultNidaRetailerMsisdn : ((Services) -> String) {

    override fun invoke(it: Services): String {
        return it.preferences.retrieveMsisdn()
    }
}
