/*
 * Sets services.scannedSIMNumberBardcode to an empty string, replacing any stored value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnResume15 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.scannedSIMNumberBardcode = ""
  }
}
