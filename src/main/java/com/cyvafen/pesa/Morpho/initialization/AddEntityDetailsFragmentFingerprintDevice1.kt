/*
 * Reports whether the stored manufacturer preference matches DeviceType.CYVANOR's value, ignoring
 * case because equals is called with ignoreCase true.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentFingerprintDevice1: (Services)->Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getPreferences().retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)
    }
}
