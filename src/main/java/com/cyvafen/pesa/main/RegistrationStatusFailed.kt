/*
 * Handles authentication errors for RegistrationStatusAction. It saves the "App" request type,
 * hides the internet dialog's progress bar if that bar exists, then shows the error text.
 */
package com.cyvafen.pesa.main

import android.view.View
import android.widget.ProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class RegistrationStatusFailed(
        private val owner: RegistrationStatusAction,
        private val services: Services?
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        fromServices(owner.activity, RegistrationErrorRequestType)
        if (owner.activity.mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings) != null)
            owner.activity.mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility =
                View.GONE

        // With no services, only the spinner is hidden and no dialog appears.
        if (services == null) {
            return
        }
        // A null message is shown as the text "null".
        owner.activity.ShowErroDialog(it.message.toString())

    }
}
