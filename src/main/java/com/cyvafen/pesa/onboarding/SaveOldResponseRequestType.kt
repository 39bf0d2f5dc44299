/*
 * Writes the constant request type "App", identical to what SaveOldAgentRequestType stores.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveOldResponseRequestType : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
