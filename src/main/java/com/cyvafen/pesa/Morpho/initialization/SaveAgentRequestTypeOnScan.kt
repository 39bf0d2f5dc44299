/*
 * Stores the fixed request type "Agent" through the services' preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAgentRequestTypeOnScan : ( Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }

}
