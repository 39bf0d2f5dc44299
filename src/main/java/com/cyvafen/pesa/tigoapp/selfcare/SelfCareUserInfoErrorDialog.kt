/*
 * Shows the throwable's message in the fragment's error dialog; a null message becomes the text
 * "null".
 */
package com.cyvafen.pesa.tigoapp.selfcare

import io.reactivex.functions.Consumer

internal class SelfCareUserInfoErrorDialog(

    private val handler: SelfCareUserInfoErrorHandler

) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        handler.fragment.ShowErroDialog(it.message.toString())
    }

}
