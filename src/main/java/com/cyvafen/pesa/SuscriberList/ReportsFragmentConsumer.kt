/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, calling it on each value and
 * discarding its result.
 */
package com.cyvafen.pesa.SuscriberList

import io.reactivex.functions.Consumer

internal class ReportsFragmentConsumer(private val function: Function1<Any, Any>) : Consumer<Any> {
    override fun accept(o: Any) {
        function(o)
    }
}
