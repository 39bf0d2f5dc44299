/*
 * Shows the message of a failed language-change authentication in the fragment's error dialog; a
 * null message displays as null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import io.reactivex.functions.Consumer

internal class LanguageChangeFailed(private val fragment: TigoAppSelfCareFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        fragment.ShowErroDialog(throwable!!.message.toString())
    }
}
