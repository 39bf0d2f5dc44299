/*
 * Returns the last launch time string stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionLastLaunchTime : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveLastLaunchTime()
}
