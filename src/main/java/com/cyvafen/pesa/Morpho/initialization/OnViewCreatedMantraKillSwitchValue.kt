/*
 * Returns the cached mantraKillSwitch flag. It throws if agentAppConfigs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedMantraKillSwitchValue: (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!
}
