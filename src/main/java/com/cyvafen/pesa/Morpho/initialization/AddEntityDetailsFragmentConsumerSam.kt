/*
 * Adapts a Kotlin function to an RxJava Consumer; accept passes each item to it unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal class AddEntityDetailsFragmentConsumerSam(private val function: (Any) -> Unit): Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
