/*
 * Tells whether the SIM-details email is a single dash; a null email gives false, but null details
 * throw.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareEmailIsDash : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getSelfcare.mResponseSimDetails!!.EMAIL == "-"
    }

}
