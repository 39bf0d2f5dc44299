/*
 * Writes getCurrentTime() into preferences as the last launch time, the same step as
 * UserInteractionSaveLaunchTime.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object UserInteractionSaveLaunchTimeRepeat : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLastLaunchTime(getCurrentTime())
    }
}
