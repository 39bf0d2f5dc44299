/*
 * Stores the shared IntRef counter in Services as a string, reading it when invoked; for example,
 * 3 is stored as "3".
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class PrimaryCountSetter(private val countPrimary: Ref.IntRef) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.setPrimaryMSISDNCountBulk(countPrimary.element.toString())
  }
}
