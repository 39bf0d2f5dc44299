/*
 * Holds the app version given at construction and writes it to the service preferences each time
 * it is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Persists the app version.
 */
internal class SaveAppVersion(private val appVersion: String) : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveAppVersion(appVersion)
}
