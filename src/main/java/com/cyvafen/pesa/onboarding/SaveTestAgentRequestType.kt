/*
 * Each call writes the fixed request type "TestAgent" into the Services' preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SaveTestAgentRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }

}
