/*
 * Saves request type "TestAgent" in the Services preferences, identical to
 * SetTestAgentRequestTypeLambda.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetTestAgentRequestTypeRetryLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}
