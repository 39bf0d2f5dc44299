package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer and discards the function's result.
 */
// Adapts a Kotlin function to an RxJava Consumer.
class FunctionConsumer(
  private val function: (Any) -> Any
) : Consumer<Any> {
    /**
     * The function's return value is discarded, since a Consumer returns nothing.
     * Any exception from the function passes straight back to the RxJava caller.
     */
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
