/*
 * Saves the request type "TestAgent" through the preferences of the supplied Services whenever
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetTestAgentRequestType : (Services) -> Unit {
    override fun invoke(servicesProvider: Services) = with(servicesProvider) {
        preferences.saveRequestType("TestAgent")
    }
}
