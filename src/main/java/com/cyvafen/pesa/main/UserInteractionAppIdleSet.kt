/*
 * True when the stored app idle string has any characters, so an empty string gives false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionAppIdleSet : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveAppIdle().isNotEmpty()
}
