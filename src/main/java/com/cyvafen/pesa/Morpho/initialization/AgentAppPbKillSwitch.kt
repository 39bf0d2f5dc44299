/*
 * Returns pbKillSwitch from cached agentAppConfigs, which must be non-null; a null flag comes back
 * as null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AgentAppPbKillSwitch : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch
    }
}
