package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Throws if agentAppConfigs is null; a null switch itself is returned.
 */
object OnViewCreatedPbKillSwitch : Function1<Services, Boolean?> {
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.pbKillSwitch
}
