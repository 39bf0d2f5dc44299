/*
 * Returns the MSISDN that retrieveMsisdn reads from the given Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ErrorDialogRetailerMsisdnLambda : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
