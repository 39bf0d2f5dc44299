package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedMantraKillSwitch: (Services) -> Boolean? {
    /**
     * Throws if agentAppConfigs is null, though mantraKillSwitch may still be null.
     */
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
}
