package com.cyvafen.pesa.main

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services
import kotlin.text.equals

/**
 * Compares the manufacturer with DeviceType.CYVANOR.value, ignoring case, instead of a literal
 * string.
 */
internal object RecheckMorphoCyvanorDevice : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)
}
