/*
 * Sets the cachedisDeviceDetailsSent property of the given Services to true.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object DeviceInfoSentSetter : (Services) -> Unit by ({
    it.cachedisDeviceDetailsSent = true
})
