/*
 * Saves the request type "TestAgent" through the preferences object of the given Services when
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentGetRegistrationNidaDetails3 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveRequestType("TestAgent")
  }
}
