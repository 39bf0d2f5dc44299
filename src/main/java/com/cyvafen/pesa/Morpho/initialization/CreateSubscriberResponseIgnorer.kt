/*
 * Error handler for this re-authentication that drops every Throwable, so a failed attempt ends
 * silently.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object CreateSubscriberResponseIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
