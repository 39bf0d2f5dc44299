/*
 * Returns the registration date from the current SIM details as text; throws when those details
 * are missing.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareRegisterDate : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getSelfcare.mResponseSimDetails!!.registerDate.toString()
    }

}
