/*
 * Stores the current time, from getCurrentTime, as the last launch time in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

object AlertSaveLaunchTime : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLastLaunchTime(getCurrentTime())
    }
}
