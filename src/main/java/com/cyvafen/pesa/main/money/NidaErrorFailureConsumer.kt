/*
 * Handles a failed authentication from NidaErrorAuthenticateAction by saving the request type,
 * hiding the progress UI and showing an error dialog. It reaches the fragment only through the
 * action it was built with, and looks up every view by id on each call.
 */
package com.cyvafen.pesa.main.money

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class NidaErrorFailureConsumer(private val action: NidaErrorAuthenticateAction) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        // The request type is saved through NidaErrorRequestTypeOneAction before any view is
        // touched.
        action.fragment.fromServices(NidaErrorRequestTypeOneAction)

        val context = action.fragment.context
        // Passes false, the overlay's views and the fragment's verifyFPCountTimer; each !! throws
        // if the fragment has no context or view when the error arrives.
        displayCircularProgressBar(context!!, false, action.fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                action.fragment.view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar), action.fragment.view!!.findViewById<TextView>(R.id.progressCountDown),
                action.fragment.view!!.findViewById<TextView>(R.id.progressLoadingMessage), action.fragment.view!!.findViewById<ProgressBar>(R.id.progressbar)
                , action.fragment.verifyFPCountTimer)

        // The loading view is removed from layout so it does not cover the error dialog.
        val loadingView = action.fragment.view!!.findViewById<RelativeLayout>(R.id.loadingview)
        loadingView.visibility = View.GONE

        // A null message is not an error here: toString() on it yields the text "null", which is
        // then shown in the dialog.
        action.fragment.ShowErroDialog(it.message.toString(), action.fragment.appversion, "AG")
    }
}
