package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ParentMsisdnGetter : (Services) -> String {

    /**
     * Reads the stored msisdn, the same one ReAuthenticate authenticates with.
     */
    override fun invoke(p1: Services) = p1.preferences.retrieveMsisdn()

}
