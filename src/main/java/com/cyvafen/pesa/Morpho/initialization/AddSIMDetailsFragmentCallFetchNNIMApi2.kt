/*
 * Returns the token string read from the preferences of the given Services, fetched fresh on every
 * call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCallFetchNNIMApi2 : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveToken()
  }
}
