/*
 * Returns mantraKillSwitch as non-null, and throws if agentAppConfigs or the switch is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MantraKillSwitchValue : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!

}
