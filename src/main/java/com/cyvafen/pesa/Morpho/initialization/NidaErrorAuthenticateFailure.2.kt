package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import io.reactivex.functions.Consumer

/**
 * Error consumer for the authenticate call. It runs on the main thread because the chain observes
 * on AndroidSchedulers.mainThread().
 */
internal class NidaErrorAuthenticateFailure(private val owner: NidaErrorAuthenticate) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        // Resets the request type to "App" before the view is changed and the error dialog is
        // shown.
        owner.fragment.fromServices { preferences.saveRequestType("App") }
        // The fragment must be attached with its view created; each !! throws otherwise.
        val context: Context = owner.fragment.context!!
        val layout = owner.fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
        val viewContainer = layout as View
        val progressV = owner.fragment.view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
        val progressText = owner.fragment.view!!.findViewById<TextView>(R.id.progressCountDown)
        val progressMessage = owner.fragment.view!!.findViewById<TextView>(R.id.progressLoadingMessage)
        val progressInfinite = owner.fragment.view!!.findViewById<ProgressBar>(R.id.progressbar)
        displayCircularProgressBar(context, false, viewContainer, progressV, progressText, progressMessage, progressInfinite,owner.fragment.verifyFPCountTimer)
        val loading = owner.fragment.view!!.findViewById<View>(R.id.loading_nidaverify)
        loading.visibility = View.GONE
        // A null message becomes the text "null" through toString(). The language is always "EN".
        owner.fragment.ShowErroDialog(it.message.toString(),owner.fragment.appversion, "EN")
    }
}
