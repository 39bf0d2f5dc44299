package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lambda object for [AddEntityDetailsFragment.ShowFingerSelection]
 */
internal object ParentMsisdnLambda : Services.() -> String {
    /**
     * Same value as RetailerMsisdnLambda: the MSISDN stored in preferences.
     */
    override fun invoke(service: Services) =
            service.preferences.retrieveMsisdn()
}
