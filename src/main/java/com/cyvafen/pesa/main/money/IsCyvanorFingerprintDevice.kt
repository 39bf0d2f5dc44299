package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

object IsCyvanorFingerprintDevice: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // Uses the same case-insensitive manufacturer check as IsCyvanorDevice.
        return services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)
    }
}
