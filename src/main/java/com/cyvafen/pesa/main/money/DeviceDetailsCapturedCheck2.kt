package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * Reads the same device-details-captured flag as DeviceDetailsCapturedCheck.
 */
object DeviceDetailsCapturedCheck2 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
            services.preferences.retrieveisDeviceDetailsCaptured()
}
