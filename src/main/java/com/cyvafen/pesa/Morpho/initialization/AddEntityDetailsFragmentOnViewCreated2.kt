/*
 * Returns pbKillSwitch as a non-null Boolean; throws NullPointerException when the cached configs
 * or the flag itself is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentOnViewCreated2: (Services)->Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.getAgentAppConfigs()!!.pbKillSwitch!!
    }
}
