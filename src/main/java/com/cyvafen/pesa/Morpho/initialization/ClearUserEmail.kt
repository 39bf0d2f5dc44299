/*
 * Resets the userEmail of the given Services to an empty string whenever invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearUserEmail : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.userEmail = ""
  }
}
