/*
 * Returns the cached pbKillSwitch, and throws if the agent app configs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object PbKillSwitchEnabled : (Services) -> Boolean by {
	it.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
}
