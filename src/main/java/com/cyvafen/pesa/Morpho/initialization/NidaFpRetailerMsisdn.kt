/*
 * Returns the MSISDN stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaFpRetailerMsisdn : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveMsisdn()
  }
}
