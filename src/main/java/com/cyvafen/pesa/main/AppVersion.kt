/*
 * Function object that returns the app version string kept in the preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AppVersion : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAppVersion()
}
