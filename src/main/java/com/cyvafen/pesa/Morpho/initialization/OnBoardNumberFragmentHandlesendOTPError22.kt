/*
 * Takes a Throwable and ignores it, so the error is dropped silently.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object OnBoardNumberFragmentHandlesendOTPError22 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
