/*
 * Returns pbKillSwitch from cached agentAppConfigs as a plain Boolean, throwing
 * NullPointerException if the configs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AgentAppPbKillSwitchValue : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
    }
}
