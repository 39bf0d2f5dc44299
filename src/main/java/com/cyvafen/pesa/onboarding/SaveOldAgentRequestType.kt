/*
 * Saves the request type "App"; SaveOldResponseRequestType performs this exact same write.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveOldAgentRequestType : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
