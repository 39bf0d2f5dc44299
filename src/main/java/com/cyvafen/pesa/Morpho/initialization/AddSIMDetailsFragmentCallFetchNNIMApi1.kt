/*
 * Saves the request type "App" through the preferences object of the given Services each time it
 * is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCallFetchNNIMApi1 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.saveRequestType("App")
  }
}
