/*
 * Saves the fixed request type "TestAgent" into the preferences of the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TestAgentRequestTypeSaver : ((Services) -> Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}
