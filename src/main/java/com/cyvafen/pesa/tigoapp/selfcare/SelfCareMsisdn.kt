/*
 * Returns the MSISDN from the current SIM details as text; throws when those details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMsisdn : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getSelfcare.mResponseSimDetails!!.MSISDN.toString()
    }

}
