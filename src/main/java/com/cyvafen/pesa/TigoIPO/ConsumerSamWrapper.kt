/*
 * Adapts a Kotlin function into an RxJava Consumer, discarding whatever value the function
 * returns.
 */
package com.cyvafen.pesa.TigoIPO

import io.reactivex.functions.Consumer

class ConsumerSamWrapper<Source: Any>(private val function: (t: Source) -> Any) : Consumer<Source> {
    override fun accept(o: Source) = function(o).let { Unit }
}
