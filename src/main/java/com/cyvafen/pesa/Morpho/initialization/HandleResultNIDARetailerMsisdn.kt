/*
 * Returns the MSISDN stored in preferences; unlike most objects here, it is public.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultNIDARetailerMsisdn : (Services) -> String {
    override fun invoke(it: Services): String {
        return it.preferences.retrieveMsisdn()
    }
}
