/*
 * Returns pbKillSwitch from the cached agent app configs; null configs or a null flag throw.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object PbKillSwitchGetter : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
    }
}
