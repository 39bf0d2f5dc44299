package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the stored msisdn on each call; this object caches nothing.
 */
object ShowErrorDialogRetailerMsisdn : (Services) -> String {
    override fun invoke(p1: Services) = p1.preferences.retrieveMsisdn()
}
