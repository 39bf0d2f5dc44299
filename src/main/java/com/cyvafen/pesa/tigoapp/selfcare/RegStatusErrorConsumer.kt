/*
 * Handles a failed registration-status authentication. It saves the request type through Services,
 * hides the self-care loading view if it exists, and shows the error message in a dialog.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View
import android.widget.RelativeLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class RegStatusErrorConsumer(
    private val owner: RegStatusAuthenticate
) : Consumer<Throwable> {


    override fun accept(throwable: Throwable) {
        // This runs before any view work, so the request type is saved even when the fragment has
        // no view.
        fromServices(owner.fragment, RegStatusErrorRequestTypeAction)

        // The lookup is null when the fragment's view is gone, and this check keeps the !! below
        // from throwing.
        if (owner.fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
            val lodding = owner.fragment.view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare)
            lodding.visibility = View.GONE
        }

        // A null message reaches the dialog as the text "null".
        if (owner.fragment.context != null) {
            owner.fragment.ShowErroDialog(throwable.message.toString())
        }
    }


}
