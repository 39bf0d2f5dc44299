/*
 * Reports whether preferences record that the device details have been captured.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DeviceDetailsCapturedCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
            services.preferences.retrieveisDeviceDetailsCaptured()
}
