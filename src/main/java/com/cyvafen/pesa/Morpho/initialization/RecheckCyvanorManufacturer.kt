/*
 * Checks whether the manufacturer saved in preferences matches DeviceType.CYVANOR's value,
 * ignoring letter case, so strings that differ only in case still match.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object RecheckCyvanorManufacturer : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true)
  }
}
