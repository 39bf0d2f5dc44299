package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The click listener drops the first three characters of this value.
 * Reads the stored msisdn on each call; this object caches nothing.
 */
object ShowErrorDialogRetailerMsisdn : (Services) -> String {
    override fun invoke(p1: Services) = p1.preferences.retrieveMsisdn()
}
