package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object SetFingerprintIsCyvanor : (Services) -> Boolean {

    /**
     * Uses the same check as RecheckIsCyvanor, so keep the two matching.
     */
    override fun invoke(services: Services): Boolean = services
            .preferences
            .retrieveManufacturer()
            .equals(DeviceType.CYVANOR.value, ignoreCase = true)
}
