/*
 * Checks whether the stored event type is app_launch, ignoring case, so APP_LAUNCH also matches.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.text.equals

internal object UserInteractionAppLaunch : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveEventType().equals("app_launch", true)
}
