/*
 * Returns the cached pbKillSwitch, which may be null; only missing agent app configs throw.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object PbKillSwitchSelector : (Services) -> Boolean? by {
	it.getCachedParameters.agentAppConfigs!!.pbKillSwitch
}
