/*
 * Returns the stored last launch time, the same preference that LastLaunchTime reads.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object LastLaunchTimeValue : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLastLaunchTime()
    }
}
