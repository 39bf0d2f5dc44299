package com.cyvafen.pesa.main

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

/**
 * Compares the stored manufacturer with the CYVANOR value, ignoring case.
 */
internal object IsCyvanorManufacturer: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)
}
