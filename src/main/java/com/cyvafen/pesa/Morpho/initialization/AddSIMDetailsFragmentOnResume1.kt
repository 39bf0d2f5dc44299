/*
 * Returns services.getScannedSIMNumberBardcode as it is, with no trimming or validation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnResume1 : (Services) -> String {
  override fun invoke(services: Services): String = services.getScannedSIMNumberBardcode
}
