/*
 * Returns the MSISDN from the Services preferences, exactly as ErrorDialogRetailerMsisdnLambda
 * does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultRetailerMsisdnLambda : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
