/*
 * Sets the additionalSIM flag on the given Services to false, where it stays until something
 * reassigns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCheckAdditionalSIMInfo2 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.additionalSIM = false
  }
}
