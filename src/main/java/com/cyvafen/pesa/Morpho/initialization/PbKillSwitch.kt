/*
 * Returns the cached pbKillSwitch flag; throws if agentAppConfigs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object PbKillSwitch : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean =
            services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
}
