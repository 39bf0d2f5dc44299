package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OnViewCreatedMantraKillSwitch : (Services) -> Boolean {
    /**
     * Reads the same flag as the nullable variant, but throws NullPointerException when the flag
     * is missing.
     */
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!
}
