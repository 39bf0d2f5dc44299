package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

object IsCyvanorDevice: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // The manufacturer comparison ignores case, so any casing of the CYVANOR value matches.
        return services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)
    }
}
