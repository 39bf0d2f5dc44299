/*
 * Returns the cached pb kill switch, which may be null, and throws when the configs are null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object PbKillSwitchCheck : (Services) -> Boolean? {
    override fun invoke(services: Services) =
        services.getCachedParameters.agentAppConfigs!!.pbKillSwitch
}
