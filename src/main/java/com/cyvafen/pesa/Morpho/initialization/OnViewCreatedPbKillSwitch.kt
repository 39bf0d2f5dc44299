package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OnViewCreatedPbKillSwitch : (Services) -> Boolean {
    /**
     * Throws NullPointerException if the agent configs or the pb switch flag are missing.
     */
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
}
