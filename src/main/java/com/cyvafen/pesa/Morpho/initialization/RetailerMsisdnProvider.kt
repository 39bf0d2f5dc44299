package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the same preferences msisdn as NinVerificationMsisdnProvider and ParentMsisdnProvider.
 */
object RetailerMsisdnProvider : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()

}
