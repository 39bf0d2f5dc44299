/*
 * Handles a failed authentication from NidaErrorAuthHandler: it saves the request type, hides the
 * progress layout and the loading_nidaverify view, then shows the error text in a dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class NidaAuthErrorConsumer(
    private val handler: NidaErrorAuthHandler
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {

        val fragment = handler.fragment

        // Runs before any view work, so the request type is saved even if a later view lookup
        // throws.
        fromServices(fragment, SaveAppRequestTypeForAuthError)

        //dismiss any loader progress
        displayCircularProgressBar(
            fragment.context!!,
            false,
            fragment.requireView().findViewById(R.id.circularProgressBarLayout),
            fragment.requireView().findViewById(R.id.countDownProgressbar),
            fragment.requireView().findViewById(R.id.progressCountDown),
            fragment.requireView().findViewById(R.id.progressLoadingMessage),
            fragment.requireView().findViewById(R.id.progressbar),
            fragment.verifyFPCountTimer
        )

        val loading_nida = fragment.requireView().findViewById<View>(R.id.loading_nidaverify)
        loading_nida.visibility = View.GONE

        // A null message becomes the text "null" through toString, so a string is always passed.
        fragment.ShowErroDialog(
            it.message.toString(),
            fragment.appversion,
            "EN"
        )
    }
}
