/*
 * Handles a failed authentication from DiplomatErrorHandler. It saves the "App" request type
 * through fromServices, hides the loading_diplomat_swap progress view, and then shows the
 * fragment's error dialog with the throwable's message and the app version.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class DiplomatErrorConsumer(private val handler: DiplomatErrorHandler) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        fromServices(
            handler.fragment,
            SaveAppRequestTypeOnDiplomatError
        )
        val progress: View = handler.fragment.view!!.findViewById(R.id.loading_diplomat_swap)
        progress.visibility = View.GONE
        // A null message reaches the dialog as the text "null", because Kotlin's toString on a
        // nullable value gives that.
        handler.fragment.showErrorDialog(
            throwable.message.toString(),
            handler.fragment.appversion,
            "En", 2
        )
    }
}
