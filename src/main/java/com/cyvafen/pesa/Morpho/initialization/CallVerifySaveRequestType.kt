/*
 * Writes "TestAgent" as the request type into preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallVerifySaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}
