/*
 * Wraps a Kotlin function as an RxJava Consumer, calling it on each accept.
 */
package com.cyvafen.pesa.onboarding

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class FunctionConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(@NonNull t: T) = function(t)
}
