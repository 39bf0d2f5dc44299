/*
 * Returns the email held in the current SIM details; throws when those details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareEmail : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL
    }

}
