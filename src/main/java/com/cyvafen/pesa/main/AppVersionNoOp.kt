/*
 * Does nothing when invoked, serving wherever a no-argument callback is required.
 */
package com.cyvafen.pesa.main

object AppVersionNoOp : () -> Unit {
    override fun invoke() { }
}
