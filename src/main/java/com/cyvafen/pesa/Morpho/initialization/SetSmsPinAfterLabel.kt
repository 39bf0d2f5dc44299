package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SetSmsPinAfterLabel(
  private val tmpArrayForPin1: Ref.ObjectRef<List<String>>
) : (Services) -> Unit {
  /** The same, from the value itself, as onResume passes it. */
  constructor(tmpArrayForPin1: List<String>) : this(Ref.ObjectRef<List<String>>().apply { element = tmpArrayForPin1 })

  override fun invoke(services: Services) {
    // Index 1 needs two entries. Later reassignments of the Ref are seen here.
    services.sMSPIN = tmpArrayForPin1.element[1]
  }
}
