/*
 * Error consumer for the authentication call. It first saves "App" as the request type, then shows
 * an error dialog with the throwable's message.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class BulkUploadNidaErrorAuthenticateFailure(private val outer: BulkUploadNidaErrorAuthenticate) :
    Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fromServices(outer.fragment, BulkUploadNidaErrorSaveAppRequestType)
        // When the message is null, toString() yields the text "null".
        outer.fragment.ShowErroDialog(it.message.toString(), outer.fragment.appversion, "EN")

    }
}
