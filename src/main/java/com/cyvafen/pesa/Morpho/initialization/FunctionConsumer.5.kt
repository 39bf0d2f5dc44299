package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) {
        // The function's result is discarded; anything it throws reaches the Rx caller.
        function(t)
    }
}
