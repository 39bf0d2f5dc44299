/*
 * Returns the app version string read from the Services preferences on each call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetAppVersion : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveAppVersion()
    }
}
