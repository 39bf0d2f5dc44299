/*
 * Saves the request type "Agent" to preferences, the same write as ScanStartRequestType.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SelectCompanyRequestType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveRequestType("Agent")
  }
}
