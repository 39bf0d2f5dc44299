/*
 * Returns mantraKillSwitch, which may be null, and throws NullPointerException only when
 * agentAppConfigs is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OnViewCreatedMantraKillSwitchNullable : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
}
