/*
 * Reports a failed call as an error dialog on the fragment, with English as the language.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

class AuthErrorConsumer(private val fragment: ConfirmMsisdnNIDACheckFragment) :
    Consumer<Throwable> {

    override fun accept(error: Throwable) {
        with(fragment) {
            // A null message shows as the text "null"; appversion is read from the fragment.
            ShowErroDialog(
                error.message.toString(),
                appversion,
                "EN"
            )
        }
    }
}
