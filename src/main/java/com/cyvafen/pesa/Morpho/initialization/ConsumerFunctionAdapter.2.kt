package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * The wrapped function's return value is discarded once it runs.
 */
class ConsumerFunctionAdapter(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
