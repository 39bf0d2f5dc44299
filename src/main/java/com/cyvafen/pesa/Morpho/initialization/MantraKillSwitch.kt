/*
 * Returns the cached mantraKillSwitch flag, which may be null; null agentAppConfigs throws.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MantraKillSwitch : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? =
            services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
}
