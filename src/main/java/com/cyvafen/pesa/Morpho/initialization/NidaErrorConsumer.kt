/*
 * Handles a failed authentication for the fragment reached through the owning
 * NidaAuthenticateLambda. It runs NidaErrorRequestTypeApp against the fragment's services, then
 * turns the circular progress display off. It then hides the NIDA loading view and shows an error
 * dialog built from the throwable.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

/** From NIDACheckFragment.handleResultsNIDAError, authentication error handler. */
@Suppress("PrivatePropertyName")
internal class NidaErrorConsumer(
        private val owner: NidaAuthenticateLambda)
    : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        val fragment = owner.fragment

        fragment.fromServices(NidaErrorRequestTypeApp)

        // Passes false together with the progress views and the fragment's countdown timer. Each
        // !! throws if the fragment has lost its context or view before the error arrives.
        displayCircularProgressBar(
                fragment.context!!,
                false,
                fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                fragment.view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                fragment.view!!.findViewById<TextView>(R.id.progressCountDown),
                fragment.view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                fragment.view!!.findViewById<ProgressBar>(R.id.progressbar),
                fragment.verifyFPCountTimer)

        fragment.view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE

        // A throwable with no message yields the text "null" through toString(). The dialog
        // language is always "EN".
        fragment.ShowErroDialog(it.message.toString(), fragment.appversion, "EN")

    }
}
