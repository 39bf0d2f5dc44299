package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Replaces any previously saved request type with the fixed value "Agent".
 */
internal object ScanStartRequestType : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveRequestType("Agent")
  }
}
