package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the stored MSISDN; same source as ParentMsisdnProvider.
 */
internal object RetailerMsisdnProvider : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
