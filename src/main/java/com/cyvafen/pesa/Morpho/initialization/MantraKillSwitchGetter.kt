/*
 * Returns mantraKillSwitch from the cached agent app configs, which may be null; null configs
 * throw.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MantraKillSwitchGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
    }
}
