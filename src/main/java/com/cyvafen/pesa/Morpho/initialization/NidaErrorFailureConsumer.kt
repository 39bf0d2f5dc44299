/*
 * Error handler for the authentication that NidaErrorAuthenticateLambda starts. It resets the
 * request type, updates the progress views and shows an error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View

import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class NidaErrorFailureConsumer(private val outer: NidaErrorAuthenticateLambda) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Runs NidaErrorRetryRequestType on the fragment's services, which saves request type
        // "App" before the UI changes.
        fromServices(outer.fragment, NidaErrorRetryRequestType)
        // Passes false, the progress views from the fragment's layout and its verifyFPCountTimer.
        displayCircularProgressBar(
                outer.fragment.context,
                false,
                outer.fragment.view.findViewById(R.id.circularProgressBarLayout) as View,
                outer.fragment.view.findViewById(R.id.countDownProgressbar),
                outer.fragment.view.findViewById(R.id.progressCountDown),
                outer.fragment.view.findViewById(R.id.progressLoadingMessage),
                outer.fragment.view.findViewById(R.id.progressbar),
                outer.fragment.verifyFPCountTimer
        )
        // Also hides the NIDA verification loading view.
        outer.fragment.view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        // When the throwable has no message, toString() gives the text "null".
        outer.fragment.ShowErroDialog(
                it.message.toString(),
                outer.fragment.appversion,
                "EN"
        )
    }

}
