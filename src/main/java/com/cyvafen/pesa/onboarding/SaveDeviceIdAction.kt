/*
 * When invoked, stores the Android Build.SERIAL value as the device ID in the Services
 * preferences.
 */
package com.cyvafen.pesa.onboarding

import android.os.Build
import com.cyvafen.pesa.Services

internal object SaveDeviceIdAction : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveDeviceID(Build.SERIAL)
    }
}
