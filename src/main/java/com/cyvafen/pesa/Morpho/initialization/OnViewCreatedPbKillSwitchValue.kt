/*
 * Returns the cached pbKillSwitch flag. It throws if agentAppConfigs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedPbKillSwitchValue: (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
}
