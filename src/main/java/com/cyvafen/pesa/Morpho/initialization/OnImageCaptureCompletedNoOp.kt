/*
 * An image-capture-completed Runnable that does no work when it is run.
 */
package com.cyvafen.pesa.Morpho.initialization

internal object OnImageCaptureCompletedNoOp : Runnable {
    override fun run() {
        // do nothing
    }
}
