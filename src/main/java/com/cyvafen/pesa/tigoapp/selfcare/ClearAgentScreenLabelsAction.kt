/*
 * Sets the agentScreenLabels field on the shared Services object to null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearAgentScreenLabelsAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.agentScreenLabels = null
    }
}
