/*
 * Handles authentication errors for SubscriberStatusAction. It saves the "App" request type, hides
 * the internet dialog's progress bar if that bar exists, and then always shows the error text.
 */
package com.cyvafen.pesa.main

import android.view.View
import android.widget.ProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class SubscriberStatusFailed(
        private val owner: SubscriberStatusAction
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        fromServices(owner.activity, SubscriberErrorRequestType)
        if (owner.activity.mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings) != null)
            owner.activity.mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility =
                View.GONE

        // A null message is shown as the text "null".
        owner.activity.ShowErroDialog(it.message.toString())

    }
}
