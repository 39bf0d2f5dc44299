package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDARetailerMsisdn : (Services) -> String {
    /**
     * Reads the stored MSISDN at call time, the same source as ShowFingerSelectionParentMsisdn.
     */
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
