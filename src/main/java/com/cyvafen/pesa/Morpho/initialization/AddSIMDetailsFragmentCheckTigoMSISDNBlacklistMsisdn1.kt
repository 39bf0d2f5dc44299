/*
 * Returns the getScannedSIMBardcode string that the given Services holds at the moment of the
 * call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCheckTigoMSISDNBlacklistMsisdn1 : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getScannedSIMBardcode
  }
}
