/*
 * Returns the Android version code from the cached parameters, or null when none is cached.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AppVersionServerVersion : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.agentAppAndroidVersionCode
    }
}
