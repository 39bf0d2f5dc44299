/*
 * Adapts a Kotlin (T) -> Unit lambda to an RxJava Consumer, forwarding each accepted value
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal class Function1Consumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
