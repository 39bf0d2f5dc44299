/*
 * Handles a failed re-authentication. It passes HandleResultsNidaErrorFailureAppType to the
 * fragment's fromServices, which sets the request type to "App". It then calls
 * displayCircularProgressBar with false, hides the NIDA loading view and shows an error dialog.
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

class HandleResultsNidaErrorAuthenticateFailure(val lambda: HandleResultsNidaErrorAuthenticate) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        lambda.fragment.fromServices(HandleResultsNidaErrorFailureAppType())
        // Hands over the fragment's context, its progress widgets and verifyFPCountTimer. Every
        // view!! throws if the fragment's view has already been destroyed when the error arrives.
        displayCircularProgressBar(
                lambda.fragment.context,
                false,
                lambda.fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                lambda.fragment.view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                lambda.fragment.view!!.findViewById<TextView>(R.id.progressCountDown),
                lambda.fragment.view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                lambda.fragment.view!!.findViewById<ProgressBar>(R.id.progressbar),
                lambda.fragment.verifyFPCountTimer)
        lambda.fragment.view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        // A throwable with a null message shows the text "null", because toString is applied to
        // the nullable message.
        lambda.fragment.ShowErroDialog(it.message.toString(), lambda.fragment.appversion, "EN")
    }
}
