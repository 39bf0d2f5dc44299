/*
 * Returns the cached pbKillSwitch as a plain Boolean, and throws if agentAppConfigs or the flag is
 * null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object PbKillSwitchValue : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean {
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
    }

}
