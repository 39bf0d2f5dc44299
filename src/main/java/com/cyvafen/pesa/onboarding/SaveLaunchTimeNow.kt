/*
 * Stores the value of getCurrentTime() as the last launch time in preferences, which
 * LastLaunchTime and LastLaunchTimeValue read back.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

object SaveLaunchTimeNow : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLastLaunchTime(getCurrentTime())
    }

}
