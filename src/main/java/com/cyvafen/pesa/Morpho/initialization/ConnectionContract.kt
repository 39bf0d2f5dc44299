package com.cyvafen.pesa.Morpho.initialization

import android.content.Context

/**
 * What the screen that connects a fingerprint scanner and the scanner's connection presenter offer each other.
 */
interface ConnectionContract {

    interface View {

        fun displayDialogWithMessage(message: String)

        fun startNextActivity()

        fun permissionDenied()

        fun deviceNotFound()

        fun informUserOfCurrentProgress(message: String, progress: Int)
    }

    interface Presenter {

        fun createMorphoDevice()

        fun initiateMorphoDevice()

        fun askUSBPermission(context: Context?)
    }
}
