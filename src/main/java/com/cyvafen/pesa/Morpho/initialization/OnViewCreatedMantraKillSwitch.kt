/*
 * Returns mantraKillSwitch from the cached agentAppConfigs, and throws NullPointerException if
 * either is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedMantraKillSwitch : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!
}
