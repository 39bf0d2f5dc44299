/*
 * Reads services.getRegisterASim and returns that Boolean as it is, with no other logic.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnBackPressed3 : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean = services.getRegisterASim
}
