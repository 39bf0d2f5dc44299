/*
 * Returns the stored app idle value from preferences as a raw string.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionAppIdle : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAppIdle()
}
