/*
 * Returns the MSISDN held in the given Services' preferences, the same lookup DialogMsisdnProvider
 * performs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object FingerSelectionMsisdnProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
