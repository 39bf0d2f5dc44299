/*
 * Reads the current token string from the preferences of the given Services each time it is
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCallFetchNNIMApiSessionToken1 : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveToken()
  }
}
