/*
 * Returns the cached mantraKillSwitch; a null config or switch throws NullPointerException.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedMantraKillSwitchChecked : Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!
}
