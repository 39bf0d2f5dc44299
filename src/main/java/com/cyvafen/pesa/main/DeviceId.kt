/*
 * Function object that returns the device ID string kept in the preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object DeviceId : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveDeviceID()
}
