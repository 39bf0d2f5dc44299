/*
 * Stores the literal request type "Agent" through the preferences object that Services holds.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetRequestTypeAgent: (Services) -> Unit {
    override fun invoke(service: Services) {
        service.preferences.saveRequestType("Agent")
    }
}
