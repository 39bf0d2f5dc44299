package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

/**
 * Checks whether the current device is of type CYVANOR.
 */
private object CyvanorDeviceCheck : (Services) -> Boolean {
    /**
     * Retrieves whether the current device is of type CYVANOR.
     */
    override fun invoke(mServices: Services): Boolean = mServices.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)
}
