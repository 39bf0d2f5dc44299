/*
 * Logs a fixed debug message under the given tag for each pin that reaches it, without writing the
 * pin text.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.functions.Consumer

class PinSuccessLogger(
  private val here: Tag
) : Consumer<String> {

  override fun accept(pin: String) {
    logDebug(here) {
      "Pin validation succeeded, executing API request..."
    }
  }
}
