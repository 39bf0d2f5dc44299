package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
class FunctionConsumer<T>(
    private val function: (T) -> Unit
) : Consumer<T> {
    /**
     * Any exception from the function passes straight back to the RxJava caller.
     */
    override fun accept(o: T) {
        function.invoke(o)
    }

}
