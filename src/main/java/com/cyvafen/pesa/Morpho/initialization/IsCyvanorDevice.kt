package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object IsCyvanorDevice : ( Services) -> Boolean {
    /**
     * The manufacturer match ignores case, so differing capitalisation still counts.
     */
    override fun invoke(services: Services) = services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)
}
