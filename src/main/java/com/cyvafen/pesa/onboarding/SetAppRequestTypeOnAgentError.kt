/*
 * Writes the fixed request type "App" to preferences, the same value that the three sibling
 * setters write.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SetAppRequestTypeOnAgentError : (Services) -> Unit {
    override fun invoke(services: Services) {
        return services.preferences.saveRequestType("App")
    }
}
