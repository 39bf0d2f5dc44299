/*
 * Function object that returns the MSISDN stored in the Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReRegParentMsisdnSelector : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
