package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

/**
 * Same manufacturer check as RecheckIsCyvanor, ignoring letter case.
 */
object SetFingerprintDeviceIsCyvanor : Function1<Services, Boolean> {
    override fun invoke(services: Services) =
        services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)
}
