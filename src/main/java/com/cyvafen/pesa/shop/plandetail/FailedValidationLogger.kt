/*
 * Logs a fixed debug message under the given tag for each failed pin field it receives; neither
 * the field nor its validation result appears in the text.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.functions.Consumer

class FailedValidationLogger(
  private val here: Tag
) : Consumer<ValidatedField<String>> {

  override fun accept(it: ValidatedField<String>) {
    logDebug(here) {
      "Pin validation failed, preparing state with error..."
    }
  }
}
