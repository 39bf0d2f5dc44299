/*
 * Handles a failed re-authentication from DataErrorAuthenticate: it records the request type
 * first, then shows an error dialog on the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class DataErrorAuthenticateFailure(
        _outer: DataErrorAuthenticate
) : Consumer<Throwable> {

    private val outer = _outer

    override fun accept(it: Throwable) {
        outer.outerFragment.fromServices(DataErrorAuthenticateFailureSaveAppRequestType)
        // A throwable with a null message is shown as the text "null".
        outer.outerFragment.ShowErroDialog(it.message.toString(), outer.outerFragment.appversion, "En")
    }
}
