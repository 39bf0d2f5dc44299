/*
 * A capture-completed Runnable whose run does nothing, for places needing a callback.
 */
package com.cyvafen.pesa.Morpho.initialization

internal object OnCaptureCompletedNoOp : Runnable {
    override fun run() {
        // do nothing
    }
}
