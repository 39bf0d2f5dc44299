/*
 * Saves the current time from getCurrentTime() as the last launch time in preferences and returns
 * nothing.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object UserInteractionSaveLaunchTime : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLastLaunchTime(getCurrentTime())
    }
}
