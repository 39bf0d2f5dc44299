/*
 * Returns mantraKillSwitch as a non-null Boolean, throwing NullPointerException if agentAppConfigs
 * or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentOnViewCreated4 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!
    }

}
