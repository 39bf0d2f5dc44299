/*
 * Marks device details as captured by saving true to preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object DeviceInfoCapturedSaver : (Services) -> Unit by ({
    it.preferences.saveisDeviceDetailsCaptured(true)
})
