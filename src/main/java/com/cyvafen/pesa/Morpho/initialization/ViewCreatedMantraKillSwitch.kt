/*
 * Returns the cached mantraKillSwitch flag, which may be null; throws NullPointerException when
 * agentAppConfigs is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ViewCreatedMantraKillSwitch : (Services) -> Boolean? {
  override fun invoke(services: Services): Boolean? {
    return services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch
  }
}
