/*
 * Reacts to a failed re-authentication by hiding the fragment's loader and showing an error
 * dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal class HandleLinkErrorFailure(private val fragment: AddEntityDetailsFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.hideOnlyLoader()
        // A throwable without a message gives the text "null" here.
        fragment.ShowErroDialog(it.message.toString(), fragment.appversion, "APP")
    }
}
