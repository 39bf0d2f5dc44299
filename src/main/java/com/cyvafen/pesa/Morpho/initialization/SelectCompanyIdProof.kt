/*
 * Stores the ref's current string into Services.iDProofNumber; because element is read when
 * invoked, writes made to the ref after construction are picked up.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SelectCompanyIdProof(
  private val idProof: Ref.ObjectRef<String>
) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.iDProofNumber = idProof.element
  }
}
