package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import io.reactivex.functions.Consumer

/**
 * A failed re-authentication before the diplomat's subscriber is created: the fragment's error
 * dialog tells the agent, as its other failed re-authentications do.
 */
class ResponseLogConsumer(private val action: ResponseAuthenticateAction) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        with(action.fragment) {
            if (isAdded) showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }
}
