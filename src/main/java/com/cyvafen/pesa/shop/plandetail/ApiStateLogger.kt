/*
 * Writes each API state it receives to the debug log under the given tag, appending the state's
 * string form to a fixed prefix.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.functions.Consumer

class ApiStateLogger(
  private val here: Tag
) : Consumer<ApiState> {
  override fun accept(it: ApiState) {
    logDebug(here) {
      "Got api state " + it
    }
  }
}
