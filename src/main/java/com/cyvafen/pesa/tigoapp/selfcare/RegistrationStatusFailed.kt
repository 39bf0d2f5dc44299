/*
 * Handles a failed registration-status authentication: it stores the request type App in
 * preferences, hides the self-care loading spinner if the view has one, and reports the error
 * message when possible.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View
import android.widget.RelativeLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class RegistrationStatusFailed(private val fragment: TigoAppSelfCareFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // Runs first, so the request type is saved even when the view is gone.
        fragment.fromServices(SaveRegistrationRequestType)
        // Skipped without an attached view; the spinner is hidden only if this layout contains it.
        if (fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
            val loadingPb =
                    fragment.view!!.findViewById<View>(R.id.loadingview_selfcare) as RelativeLayout
            loadingPb.visibility = View.GONE

        }
        // A detached fragment has no context, so the dialog is skipped there; a null message
        // displays as null.
        if (fragment.context != null)
            fragment.ShowErroDialog(throwable!!.message.toString())
    }
}
