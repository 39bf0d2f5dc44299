package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the stored MSISDN; same source as RetailerMsisdnProvider.
 */
internal object ParentMsisdnProvider : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
