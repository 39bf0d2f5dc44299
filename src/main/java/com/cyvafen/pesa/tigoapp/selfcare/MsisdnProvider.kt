/*
 * Function object that returns the MSISDN stored in the services' preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object MsisdnProvider : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
