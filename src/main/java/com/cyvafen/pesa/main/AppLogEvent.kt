/*
 * Function object that returns the stored app log event string from the preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AppLogEvent : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAppLogEvent()
}
