package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SetSmsIccidFromWholeScan(
  private val tmpString: Ref.ObjectRef<String>
) : (Services) -> Unit {
  /** The same, from the value itself, as onResume passes it. */
  constructor(tmpString: String) : this(Ref.ObjectRef<String>().apply { element = tmpString })

  override fun invoke(services: Services) {
    // Also sets sMSICCID, so whichever of this and SetSmsIccidAfterLabel runs last wins.
    services.sMSICCID = tmpString.element
  }
}
