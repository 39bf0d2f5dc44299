/*
 * Returns the cached, possibly null, mantraKillSwitch flag, and throws when the cached
 * agentAppConfigs is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MantraKillSwitchLookup : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
    }
}
