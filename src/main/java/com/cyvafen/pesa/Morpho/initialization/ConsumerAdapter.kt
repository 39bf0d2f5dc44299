package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

/**
 * RxJava consumer adapter that wraps a function.
 */
internal class ConsumerAdapter<T, R>(private val function: (T) -> R) : Consumer<T> {
    override fun accept(@NonNull t: T) {
        // The function's result is discarded because Consumer.accept returns nothing.
        function(t)
    }
}
