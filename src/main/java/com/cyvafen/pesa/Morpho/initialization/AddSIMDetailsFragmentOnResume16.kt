/*
 * Sets services.approvedNIDA to the fixed string "NIDA", overwriting whatever was stored there.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnResume16 : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.approvedNIDA = "NIDA"
  }
}
