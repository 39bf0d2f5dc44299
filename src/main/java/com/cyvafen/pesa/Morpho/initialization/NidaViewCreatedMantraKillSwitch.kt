/*
 * Returns mantraKillSwitch from the cached agent app configs, and throws NullPointerException when
 * agentAppConfigs is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaViewCreatedMantraKillSwitch : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
    }
}
