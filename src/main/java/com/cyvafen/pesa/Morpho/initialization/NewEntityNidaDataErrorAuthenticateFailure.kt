/*
 * Handles a failed re-authentication in the data-error flow by recording the App request type,
 * then showing the error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class NewEntityNidaDataErrorAuthenticateFailure(
    private val handler: NewEntityNidaDataErrorAuthenticate
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        fromServices(handler.fragment, NewEntitySaveAppRequestType)
        // A null message becomes the text "null" here rather than throwing.
        handler.fragment.ShowErroDialog(it.message.toString(), handler.fragment.appversion, "En")
    }
}
