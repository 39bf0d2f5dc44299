/*
 * Function object that returns the agent region name stored in the preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AgentRegionName : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAgentRegionName()
}
