/*
 * Returns the agent screen labels string as the preferences return it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object RetrieveAgentScreenLabels: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveAgentScreenLabels()
    }
}
