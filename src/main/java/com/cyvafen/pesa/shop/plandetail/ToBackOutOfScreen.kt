/*
 * Maps any API error reaction to a new BackOutOfScreen and ignores the error's content, so every
 * error gives the same outcome.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.shop.tigopesapurchase.BackOutOfScreen
import io.reactivex.functions.Function

object ToBackOutOfScreen : Function<ApiErrorReaction, BackOutOfScreen> {
  override fun apply(error: ApiErrorReaction): BackOutOfScreen {

    return BackOutOfScreen()
  }
}
