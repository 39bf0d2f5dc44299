/*
 * Returns mantraKillSwitch as a non-null Boolean, and throws NullPointerException if either the
 * configs or the flag is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentOnViewCreated4 : Function1<Services, Boolean> {
    override fun invoke(services: Services) =
        services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!!

}
