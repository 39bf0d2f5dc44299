/*
 * Reads the ID proof number currently held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaFpIdProof : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getIDProofNumber
  }
}
