/*
 * A stateless Runnable singleton whose run method does nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

object CaptureCompletedNoOp : Runnable {
    override fun run() {}
}
