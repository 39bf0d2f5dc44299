/*
 * Wraps a no-argument function as a Callable; each call() runs it again.
 */
package com.cyvafen.pesa.domain.api

import java.util.concurrent.Callable

internal class SamCallable(private val function: () -> Any?) : Callable<Any?> {
    override fun call() = function()
}
