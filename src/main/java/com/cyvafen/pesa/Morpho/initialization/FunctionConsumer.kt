package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
internal class FunctionConsumer(
  private val function: (Any) -> Any
) : Consumer<Any> {
  /**
   * Discards the function's result, and any exception it throws reaches the caller.
   */
  override fun accept(t: Any) {
    function(t)
  }
}
