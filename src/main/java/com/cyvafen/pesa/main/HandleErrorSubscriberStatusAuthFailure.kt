/*
 * Handles a failed re-authentication during the subscriber-status retry. It passes
 * HandleErrorSubscriberStatusSaveAppDialog, which saves the "App" request type, to fromServices
 * with the activity. It then hides the internet dialog's spinner if present, dismisses the
 * self-care dialog and shows the error message.
 */
package com.cyvafen.pesa.main

import android.view.View
import android.widget.ProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class HandleErrorSubscriberStatusAuthFailure(private val handler: HandleErrorSubscriberStatusAuthenticate) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
        fromServices(handler.activity, HandleErrorSubscriberStatusSaveAppDialog)

        var mProgress: ProgressBar? = null
        // Both lookups are null-safe, so a missing dialog view leaves nothing to hide.
        if (handler.activity.mInternetDialogView?.findViewById<View>(R.id.loadingview_internet_settings) as ProgressBar? != null) {
            mProgress =  handler.activity.mInternetDialogView?.findViewById<View>(R.id.loadingview_internet_settings) as ProgressBar?
            if (mProgress != null) {
                mProgress.visibility = View.GONE
            }
        }

        handler.activity.mAlertDialogSelfcare.dismiss()
        // A null error.message shows as "null".
        handler.activity.ShowErroDialog(error.message.toString())
    }
}
