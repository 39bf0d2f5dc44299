/*
 * Returns services.getDiplomat unchanged, so it serves as a Boolean check over Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentOnBackPressed1 : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean = services.getDiplomat
}
