/*
 * Returns the mobile OS version string held in the preferences when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MobileOsVersion : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMobileOSVersion()
}
