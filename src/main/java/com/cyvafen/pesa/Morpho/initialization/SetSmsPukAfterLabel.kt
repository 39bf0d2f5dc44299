package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SetSmsPukAfterLabel(
  private val tmpArrayForPuk1: Ref.ObjectRef<List<String>>
) : (Services) -> Unit {
  /** The same, from the value itself, as onResume passes it. */
  constructor(tmpArrayForPuk1: List<String>) : this(Ref.ObjectRef<List<String>>().apply { element = tmpArrayForPuk1 })

  override fun invoke(services: Services) {
    // Takes the second entry, so a one-element list throws. The Ref is read at call time.
    services.sMSPUK = tmpArrayForPuk1.element[1]
  }
}
