/*
 * Wraps a Kotlin function as an RxJava Consumer and discards whatever the function returns.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import io.reactivex.functions.Consumer

class SamConsumer(private val function: Function1<Any, Any>) : Consumer<Any> {
    override fun accept(it: Any) {
        function(it)
    }
}
