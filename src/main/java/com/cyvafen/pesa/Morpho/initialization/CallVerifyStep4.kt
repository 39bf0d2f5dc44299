/*
 * Saves "TestAgent" as the request type in preferences, with the same effect as CallVerifyStep2.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class CallVerifyStep4:(Services) -> Unit {
    override fun invoke(services: Services) {
        with(services.preferences) {
            saveRequestType("TestAgent")

        }
    }

}
