/*
 * Writes the request type "TestAgent" into the services' preferences, where the other request-type
 * setters here write "App".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FetchDiplomatDetailsSetTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}
