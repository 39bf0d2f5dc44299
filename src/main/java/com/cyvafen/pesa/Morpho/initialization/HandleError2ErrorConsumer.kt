package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import io.reactivex.functions.Consumer

/**
 * A failed authentication before the diplomat's number is reserved: the fragment's error dialog
 * tells the agent, as its other failed re-authentications do.
 */
internal class HandleError2ErrorConsumer(private val handler: HandleError2) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        with(handler.fragment) {
            if (isAdded) showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }
}
