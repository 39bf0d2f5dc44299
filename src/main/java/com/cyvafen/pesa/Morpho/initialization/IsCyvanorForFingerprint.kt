package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object IsCyvanorForFingerprint : (Services) -> Boolean {
    /**
     * Same check as IsCyvanorForRecheck, so change both if the rule changes.
     */
    override fun invoke(services: Services) = services.preferences.retrieveManufacturer()
        .equals(DeviceType.CYVANOR.value, ignoreCase = true)
}
