/*
 * Keeps the OS version given at construction and passes it to preferences.saveMobileOSVersion each
 * time it is invoked with Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Persists the mobile OS version.
 */
internal class SaveMobileOsVersion(private val mobileOsVersion: String) : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.preferences.saveMobileOSVersion(mobileOsVersion)
}
