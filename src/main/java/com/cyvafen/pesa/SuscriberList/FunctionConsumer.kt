/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it on each accepted item and discarding
 * its result.
 */
package com.cyvafen.pesa.SuscriberList

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class FunctionConsumer<T, R>(private val function: (T) -> R?) : Consumer<T> {
    override fun accept(@NonNull t: T) {
        function(t)
    }
}
