/*
 * Reads pbKillSwitch from the cached agent app configs, returning null when the flag is absent; it
 * still throws if the configs are null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaPbKillSwitchGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services
                .getCachedParameters
                .agentAppConfigs!!
                .pbKillSwitch
    }
}
