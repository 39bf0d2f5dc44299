/*
 * Tells whether the cached parameters ask for an app update, either as a reminder or as a forced
 * update.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AppVersionNeedsUpdate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // A null flag counts as false, so the result is true only when at least one flag is true.
        return ((services.getCachedParameters.agentAppRemindUpdate != null && services.getCachedParameters.agentAppRemindUpdate!!) ||
                (services.getCachedParameters.agentAppForceUpdate != null && services.getCachedParameters.agentAppForceUpdate!!))
    }
}
