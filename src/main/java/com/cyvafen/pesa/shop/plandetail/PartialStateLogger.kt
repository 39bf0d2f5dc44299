/*
 * Writes each partial state it receives to the debug log under the given tag, inserting the
 * state's string form into the message.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import io.reactivex.functions.Consumer

class PartialStateLogger(
  private val here: Tag
) : Consumer<PartialState> {
  override fun accept(it: PartialState) {
    logDebug(here) {
      "Got partial state $it"
    }
  }
}
