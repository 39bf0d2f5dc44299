/*
 * Reads the pbKillSwitch setting from the cached parameters and returns it, leaving Services
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated6GetPbKillSwitch : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        // The !! makes this throw NullPointerException when agentAppConfigs is null, while a null
        // pbKillSwitch is passed back as null.
        return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch
    }
}
