package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class HandleResultNidaRetailerMsisdn : (Services) -> String {
    /**
     * Returns the same stored MSISDN that re-authentication after a NIDA error uses.
     */
    override fun invoke(objects: Services) = objects.preferences.retrieveMsisdn()
}
