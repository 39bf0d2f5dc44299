/*
 * Returns services.getIsMinorRegisteration unchanged, so it serves as a Boolean check over
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnBackPressed9 : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean = services.getIsMinorRegisteration
}
