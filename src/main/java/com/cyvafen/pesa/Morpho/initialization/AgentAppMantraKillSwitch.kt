/*
 * Returns mantraKillSwitch from the cached parameters' agentAppConfigs, which must be non-null; a
 * null flag comes back as null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AgentAppMantraKillSwitch : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
    }
}
