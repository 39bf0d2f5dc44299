/*
 * Returns the nullable mantraKillSwitch from the cached agent app configs; the !! throws
 * NullPointerException if those configs are null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentOnViewCreated3: (Services)->Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedParameters.getAgentAppConfigs()!!.mantraKillSwitch
    }
}
