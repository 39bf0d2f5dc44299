/*
 * Overwrites the agent screen labels date stored in preferences with an empty string.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SaveEmptyAgentLabelsDateAction: (Services) -> Unit {
    override fun invoke(services: Services) { services.preferences.saveAgentScreenLabelsDate("") }
}
