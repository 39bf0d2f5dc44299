/*
 * Tells whether the stored manufacturer equals DeviceType.CYVANOR's value, ignoring case;
 * IsCyvanorForFingerprint applies the same test.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object IsCyvanorForRecheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveManufacturer()
        .equals(DeviceType.CYVANOR.value, ignoreCase = true)
}
