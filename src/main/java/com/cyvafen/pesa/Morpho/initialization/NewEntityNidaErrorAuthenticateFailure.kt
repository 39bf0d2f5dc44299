/*
 * Handles a failed re-authentication in the NIDA-error flow by recording the App request type,
 * then showing the error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class NewEntityNidaErrorAuthenticateFailure(
    private val handler: NewEntityNidaErrorAuthenticate
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        fromServices(handler.fragment, NewEntitySaveAppRequestType)
        // toString on a null message yields "null", so the dialog always receives text.
        handler.fragment.ShowErroDialog(it.message.toString(), handler.fragment.appversion, "EN")
    }
}
