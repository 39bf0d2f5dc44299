/*
 * Handles a failed subscriber-status authentication: it stores the request type App in
 * preferences, hides the self-care loading spinner when the attached view contains it, then shows
 * the error message in a dialog.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View
import android.widget.RelativeLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class SubscriberStatusFailed(private val fragment: TigoAppSelfCareFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        fragment.fromServices(SaveSubscriberRequestType)
        // Skipped without an attached view; the spinner is hidden only when present.
        if (fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
            val loadingPb =
                    fragment.view!!.findViewById<View>(R.id.loadingview_selfcare) as RelativeLayout
            loadingPb.visibility = View.GONE

        }
        // Shown without checking the fragment's context, unlike RegistrationStatusFailed; a null
        // message displays as null.
        fragment.ShowErroDialog(throwable!!.message.toString())
    }
}
