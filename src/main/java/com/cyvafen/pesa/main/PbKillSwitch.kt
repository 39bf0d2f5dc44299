/*
 * Returns the nullable pbKillSwitch config value, and throws if agentAppConfigs is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object PbKillSwitch : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = services.getCachedParameters.agentAppConfigs!!.pbKillSwitch

}
