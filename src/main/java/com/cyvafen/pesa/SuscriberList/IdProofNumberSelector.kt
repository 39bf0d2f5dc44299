/*
 * Returns the ID proof number that Services currently holds, in the form of a function.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object IdProofNumberSelector : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getIDProofNumber
  }
}
