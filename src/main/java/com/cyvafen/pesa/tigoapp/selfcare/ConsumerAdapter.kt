/*
 * Wraps a Kotlin lambda as an RxJava Consumer, and accept passes each value straight to it.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import io.reactivex.functions.Consumer

internal class ConsumerAdapter<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function(t)
}
