package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

/**
 * True only when the stored manufacturer matches DeviceType.CYVANOR's value, with case ignored.
 */
internal object VerifyUserDetailsFragmentSetFingerprintDevice1 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)
    }

}
