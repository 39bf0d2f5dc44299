/*
 * Returns the cached pbKillSwitch as a non-null Boolean; throws NullPointerException if
 * agentAppConfigs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ViewCreatedPbKillSwitchValue : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!
  }
}
