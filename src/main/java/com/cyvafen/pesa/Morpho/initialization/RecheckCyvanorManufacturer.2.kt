package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object RecheckCyvanorManufacturer : (Services) -> Boolean {
    /**
     * Ignores case, so any capitalisation of the stored manufacturer name still matches.
     */
    override fun invoke(services: Services) = services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)
}
