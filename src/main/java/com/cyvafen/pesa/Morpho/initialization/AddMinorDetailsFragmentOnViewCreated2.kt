/*
 * Works like the nullable pbKillSwitch reader, but also asserts that the flag itself is non-null
 * and throws otherwise.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentOnViewCreated2 : Function1<Services, Boolean> {
    override fun invoke(services: Services) =
        services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!!

}
