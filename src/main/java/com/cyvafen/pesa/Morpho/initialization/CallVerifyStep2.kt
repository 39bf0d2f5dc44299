/*
 * Saves "TestAgent" as the request type in the services' preferences and does nothing else.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class CallVerifyStep2 : (Services) -> Unit {

    override fun invoke(services: Services) {
        with(services.preferences) {
            saveRequestType("TestAgent")
        }
    }
}
