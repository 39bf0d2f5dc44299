package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object IsFingerprintCyvanor : ( Services) -> Boolean {
    /**
     * Performs the same case-insensitive manufacturer check as IsCyvanorDevice.
     */
    override fun invoke(services: Services) = services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)

}
