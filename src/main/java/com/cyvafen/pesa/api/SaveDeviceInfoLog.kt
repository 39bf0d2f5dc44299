package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters

/**
 * Builds the log text for a SetDeviceInfo request with the device parameters' string form,
 * produced only when invoked as a () -> String.
 */
private class SaveDeviceInfoLog(private val parameters: DeviceInfoParameters): (() -> String) {
    override fun invoke(): String {
        return "SetDeviceInfo request about to be executed ('$parameters')"
    }
}
