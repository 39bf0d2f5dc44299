/*
 * Returns the cached configs' nullable mantraKillSwitch, throwing NullPointerException when
 * agentAppConfigs is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentOnViewCreated3 : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
    }

}
