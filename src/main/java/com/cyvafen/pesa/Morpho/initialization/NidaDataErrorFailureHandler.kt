/*
 * Handles a failed re-authentication by resetting the request type to "App", then showing the
 * error in a dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class NidaDataErrorFailureHandler(val authenticator: NidaDataErrorAuthenticator) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        authenticator.fragment.fromServices(NidaDataErrorFailureRequestTypeReset)
        // When the throwable has no message, toString() on the null gives the text "null".
        authenticator.fragment.ShowErroDialog(it.message.toString(),authenticator.fragment.appversion,"En")
    }
}
