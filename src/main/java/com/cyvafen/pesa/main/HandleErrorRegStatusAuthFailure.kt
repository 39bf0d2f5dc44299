/*
 * Handles a failed re-authentication during the registration-status retry. It first hands the
 * activity and HandleErrorRegStatusSaveAppDialog, which saves the "App" request type, to
 * fromServices. It then hides the internet dialog's loading spinner, dismisses the self-care
 * dialog and shows the error text.
 */
package com.cyvafen.pesa.main

import android.view.View
import android.widget.ProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class HandleErrorRegStatusAuthFailure(private val handler: HandleErrorRegStatusAuthenticate, private val services: Services) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        fromServices(this.handler.activity, HandleErrorRegStatusSaveAppDialog)
        var mProgress: ProgressBar? = null
        // The safe call skips hiding when mInternetDialogView or the spinner is missing.
        if (handler.activity.mInternetDialogView?.findViewById<View>(R.id.loadingview_internet_settings) as ProgressBar? != null) {
            mProgress =  handler.activity.mInternetDialogView?.findViewById<View>(R.id.loadingview_internet_settings) as ProgressBar?
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE)
            }
        }
        if (services != null) {
            handler.activity.mAlertDialogSelfcare.dismiss()
            // A null error.message becomes the text "null" here.
            handler.activity.ShowErroDialog(error.message.toString())
        }
    }
}
