/*
 * Another stateless Runnable singleton, and calling its run has no effect.
 */
package com.cyvafen.pesa.Morpho.initialization

object ImageCaptureCompletedNoOp : Runnable {
    override fun run() {}
}
