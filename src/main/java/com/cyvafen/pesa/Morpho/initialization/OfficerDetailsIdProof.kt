/*
 * Reads the ID proof number from Services, the same lookup as NidaFpIdProof.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OfficerDetailsIdProof : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getIDProofNumber
  }
}
