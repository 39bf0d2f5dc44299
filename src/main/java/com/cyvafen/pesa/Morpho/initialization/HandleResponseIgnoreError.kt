package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import io.reactivex.functions.Consumer

/**
 * A failed re-authentication before the NNIM fetch is retried: no token is saved and the fetch is
 * not retried, so the fragment's error dialog tells the agent, as its own re-authentications do.
 */
class HandleResponseIgnoreError(private val owner: HandleResponseAuthenticate) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        with(owner.fragment) {
            if (isAdded) ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "", "")
        }
    }
}
