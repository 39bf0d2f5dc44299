/*
 * Returns the getIDProofNumber string of the given Services, read at call time rather than kept
 * here.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCheckAdditionalSIMInfoNin1 : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getIDProofNumber
  }
}
