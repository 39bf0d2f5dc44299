/*
 * Stores the fixed request type "Agent" in the services' preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScanStartSetRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}
