package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SetSmsMsisdnAfterLabel(
  private val tmpArrayForMsisdn: Ref.ObjectRef<List<String>>
) : (Services) -> Unit {
  /** The same, from the value itself, as onResume passes it. */
  constructor(tmpArrayForMsisdn: List<String>) : this(Ref.ObjectRef<List<String>>().apply { element = tmpArrayForMsisdn })

  override fun invoke(services: Services) {
    // Index 1 needs at least two entries, or it throws IndexOutOfBoundsException. The list is read
    // when invoked.
    services.sMSMSISDN = tmpArrayForMsisdn.element[1]
  }
}
