/*
 * Saves the JSON string given at construction as the app log event in the preferences each time it
 * is invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal class AppLogEventSave(private val json: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveAppLogEvent(json)
    }
}
