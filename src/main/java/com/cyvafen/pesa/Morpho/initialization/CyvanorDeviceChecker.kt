package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object CyvanorDeviceChecker : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val manfacturer = services.getPreferences().retrieveManufacturer()
        // Case-insensitive match, so the stored manufacturer's casing need not match
        // DeviceType.CYVANOR.value.
        return manfacturer.equals(DeviceType.CYVANOR.value, ignoreCase = true)
    }
}
