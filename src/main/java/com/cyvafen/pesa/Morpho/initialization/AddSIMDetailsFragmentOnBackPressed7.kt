/*
 * Reads services.getDiplomat and returns that Boolean as it is, with no other logic.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnBackPressed7 : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean = services.getDiplomat
}
