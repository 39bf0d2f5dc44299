/*
 * Handles a failed re-authentication in the fragment's scope: marks the request type as App, hides
 * the NIDA verify view and shows the error message.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class ParentDetailsErrorAuthenticateFailure(private val authenticate: ParentDetailsErrorAuthenticate) : Consumer<Throwable> {
    override fun accept(failure: Throwable) = with(authenticate.fragment) {
        fromServices(FailureSaveRequestTypeApp)
        // Throws if the fragment has no view at this point.
        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
        ShowErroDialog(failure.message.toString(), appversion, "En")
        Unit
    }

}
