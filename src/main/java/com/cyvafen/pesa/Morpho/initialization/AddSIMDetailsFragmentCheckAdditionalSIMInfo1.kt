/*
 * Saves the request type "Agent" through the preferences object of the given Services when
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCheckAdditionalSIMInfo1 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveRequestType("Agent")
  }
}
