/*
 * Writes the fixed string "TestAgent" through preferences.saveRequestType on each call and returns
 * nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilitySaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}
