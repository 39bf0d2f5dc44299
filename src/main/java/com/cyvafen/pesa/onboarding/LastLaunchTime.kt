/*
 * Returns the last launch time string that SaveLaunchTimeNow writes to preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object LastLaunchTime : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLastLaunchTime()
    }

}
