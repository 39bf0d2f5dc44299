package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

/**
 * Case-insensitive, so a stored "cyvanor" in any casing matches.
 */
object RecheckIsCyvanor : (Services) -> Boolean {
    /**
     * Compares the stored manufacturer with the CYVANOR value, ignoring case.
     */
    override fun invoke(services: Services): Boolean = services.preferences
            .retrieveManufacturer()
            .equals(DeviceType.CYVANOR.value, ignoreCase = true)
}
