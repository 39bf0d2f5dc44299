/*
 * Error consumer for the authentication stream started by NidaVerifyAction. On failure it stores a
 * request type through fromServices, hides the fragment's loading views and shows the throwable's
 * message in an error dialog.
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

internal class NidaAuthFailure(private val action: NidaVerifyAction) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        with(action.fragment) {
            fromServices(SaveAppRequestTypeNidaVerify())

            // Every lookup uses view!!, so this throws if the fragment's view has already been
            // destroyed.
            displayCircularProgressBar(context!!, false,
                    view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                    view!!.findViewById<TextView>(R.id.progressCountDown), view!!.findViewById<TextView>(R.id.progressLoadingMessage), view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
            view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
            // A null message becomes the text "null".
            ShowErroDialog(it.message.toString(), appversion, "En")
        }
    }
}
