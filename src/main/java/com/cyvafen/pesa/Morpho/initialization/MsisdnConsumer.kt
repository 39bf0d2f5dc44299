/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each accepted item to it.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal class MsisdnConsumer(private val function: kotlin.Function1<Any, Unit>) : Consumer<Any> {
    override fun accept(res: Any) {
        function(res)
    }
}
