/*
 * Wraps each API state in a new DisplayApiState and passes the state in without inspecting it.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayApiState
import io.reactivex.functions.Function

object ToDisplayApiState : Function<ApiState, DisplayApiState> {
  override fun apply(it: ApiState): DisplayApiState {
    return DisplayApiState(it)
  }
}
