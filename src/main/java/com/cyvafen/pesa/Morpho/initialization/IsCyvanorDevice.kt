package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

object IsCyvanorDevice : ( Services) -> Boolean {
    /**
     * The manufacturer match ignores case, so differing capitalisation still counts.
     */
    override fun invoke(services: Services): Boolean {
        // The manufacturer match ignores case, so any casing of DeviceType.CYVANOR.value counts.
        return services.preferences.retrieveManufacturer().equals(
            DeviceType.CYVANOR.value,
            true
        )
    }
}
