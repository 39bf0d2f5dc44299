/*
 * Stores the request type "Agent" in Services preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScanStartSaveAgentRequestType : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit =
        services.preferences.saveRequestType("Agent")
}
