/*
 * Reads mantraKillSwitch from the cached agent app configs on Services; either !! throws if the
 * configs or the flag are null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaMantraKillSwitchGetter : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services
                .getCachedParameters
                .agentAppConfigs!!
                .mantraKillSwitch!!
    }
}
