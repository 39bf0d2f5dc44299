package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Marks later requests as "TestAgent"; the SetAppRequestType objects switch back to "App".
 */
object SaveTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        return services.preferences.saveRequestType("TestAgent")
    }
}
