/*
 * Reads the same app idle string as UserInteractionAppIdle.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionAppIdleRepeat : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAppIdle()
}
