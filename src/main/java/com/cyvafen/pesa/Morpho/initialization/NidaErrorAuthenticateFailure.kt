/*
 * Handles a failed re-authentication in the minor-details form of NidaErrorAuthenticate: it
 * records the request type, then shows an error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar

class NidaErrorAuthenticateFailure(
        _outer: NidaErrorAuthenticate
) : Consumer<Throwable> {
    private val outer = _outer

    override fun accept(it: Throwable) {
        // This reads outerFragment, so the handler needs the instance built from
        // AddMinorDetailsFragment.
        outer.outerFragment.fromServices(NidaErrorAuthenticateFailureSaveAppRequestType)
        // A null message is shown as "null".
        outer.outerFragment.ShowErroDialog(it.message.toString(), outer.outerFragment.appversion, "EN")
    }
}
