/*
 * Adapts a plain Kotlin function to an RxJava Consumer, forwarding each accepted value to it
 * unchanged.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import io.reactivex.functions.Consumer

internal class SelfCareConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        function(value)
    }
}
