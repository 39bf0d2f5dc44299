/*
 * Returns the msisdn kept in the preferences of a Services instance, through retrieveMsisdn.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapRetailerMsisdn : (Services) -> String {
    override fun invoke(p1: Services) = p1.preferences.retrieveMsisdn()
}
