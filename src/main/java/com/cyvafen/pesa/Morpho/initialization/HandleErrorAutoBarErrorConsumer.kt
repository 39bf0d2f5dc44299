/*
 * RxJava error handler for the re-authentication in HandleErrorAutoBarRequest that shows the
 * failure in the fragment's error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal class HandleErrorAutoBarErrorConsumer(private val request: HandleErrorAutoBarRequest) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // If the message is null, toString() passes the text "null" to the dialog.
        request.fragment.ShowErroDialog( throwable.message.toString() , request.fragment.appversion , "EN")
    }
}
