/*
 * Returns the user name stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaFpUserName : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveUserName()
  }
}
