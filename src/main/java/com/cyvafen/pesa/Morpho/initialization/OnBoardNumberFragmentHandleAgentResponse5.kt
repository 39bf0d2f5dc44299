/*
 * Overwrites the region name saved in preferences with an empty string on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnBoardNumberFragmentHandleAgentResponse5 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRegionName("")
    }
}
