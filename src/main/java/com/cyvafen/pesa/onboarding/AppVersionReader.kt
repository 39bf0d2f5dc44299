/*
 * Reads the stored app version string from the preferences held by Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object AppVersionReader: (Services) -> String {

    override fun invoke(services: Services)= services.preferences.retrieveAppVersion()
}
