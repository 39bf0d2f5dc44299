package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SetSmsIccidAfterLabel(
  private val tmpArray: Ref.ObjectRef<List<String>>
) : (Services) -> Unit {
  /** The same, from the value itself, as onResume passes it. */
  constructor(tmpArray: List<String>) : this(Ref.ObjectRef<List<String>>().apply { element = tmpArray })

  override fun invoke(services: Services) {
    // Index 1 needs at least two entries. The Ref is read at invoke time, not construction.
    services.sMSICCID = tmpArray.element[1]
  }
}
