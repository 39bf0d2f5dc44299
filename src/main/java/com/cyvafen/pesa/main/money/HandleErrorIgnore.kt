/*
 * Error consumer whose accept does nothing, so any error is discarded.
 */
package com.cyvafen.pesa.main.money

import io.reactivex.functions.Consumer

object HandleErrorIgnore : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }

}
