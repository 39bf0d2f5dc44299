/*
 * Overwrites the agent screen labels stored in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SaveEmptyAgentLabelsAction: (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveAgentScreenLabels("")
}
