/*
 * Sets the titleName of the given Services to a single dash when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetTitleNameDash : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.titleName = "-"
  }
}
