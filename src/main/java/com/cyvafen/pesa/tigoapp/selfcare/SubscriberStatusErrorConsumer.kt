/*
 * Handles a failed subscriber-status authentication. It saves the request type through Services,
 * hides the self-care loading view if it exists, and shows the error message.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View
import android.widget.RelativeLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class SubscriberStatusErrorConsumer(
    private val owner: SubscriberStatusAuthenticate
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // This runs first, so the request type is saved even when the fragment has no view.
        fromServices(owner.fragment, SubscriberStatusErrorRequestTypeAction)

            // The lookup is null when the fragment's view is gone, and this guard keeps the !!
            // below from throwing.
            if (owner.fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                val lodding = owner.fragment.view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare)
                lodding.visibility = View.GONE
            }
           // There is no context check here, unlike the registration-status handler. A null
           // message shows as "null".
           owner.fragment.ShowErroDialog(throwable.message.toString())
    }
}
