package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

/**
 * True only when the stored manufacturer matches CYVANOR, ignoring case.
 */
object FingerprintDeviceCheck: (Services) -> Boolean by {
    it.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)
}
