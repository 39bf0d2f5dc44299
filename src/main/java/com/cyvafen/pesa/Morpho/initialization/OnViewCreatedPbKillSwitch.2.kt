package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedPbKillSwitch: (Services) -> Boolean? {
    /**
     * Throws if agentAppConfigs is null, though pbKillSwitch may still be null.
     */
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.pbKillSwitch
}
