/*
 * Reads the cached mantra kill switch and throws if the configs or the flag are null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MantraKillSwitchCheck : (Services) -> Boolean {
    override fun invoke(services: Services) =
        services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!
}
