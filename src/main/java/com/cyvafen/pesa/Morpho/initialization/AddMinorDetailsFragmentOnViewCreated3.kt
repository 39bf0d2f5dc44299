/*
 * Reads the nullable mantraKillSwitch flag from the cached agent configs, and a null
 * agentAppConfigs makes it throw.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentOnViewCreated3 : Function1<Services, Boolean?> {
    override fun invoke(services: Services) =
        services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch

}
