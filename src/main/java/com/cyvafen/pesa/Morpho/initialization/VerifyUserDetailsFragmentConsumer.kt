/*
 * Adapts a Kotlin function into an RxJava Consumer whose accept simply calls it.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal class VerifyUserDetailsFragmentConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function(t)

}
