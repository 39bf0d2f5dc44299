/*
 * Handles an authentication failure started by NidaErrorAuthenticateFunction. It sets the request
 * type back to "App", hides the mobile number loading view and shows the error text in a dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class NidaErrorAuthenticateErrorConsumer(private val authenticateFunction: NidaErrorAuthenticateFunction) : Consumer<Throwable> {

    override fun accept(err: Throwable) {
        fromServices(authenticateFunction.fragment, NidaErrorAuthenticateErrorSaveRequestTypeFunction)
        // requireView throws if the fragment has no view at this moment, so the failure must
        // arrive while the view exists.
        val viewLoading = authenticateFunction.fragment.requireView().findViewById<View>(R.id.mobileNumberViewLoading)
        viewLoading.visibility = View.GONE
        authenticateFunction.fragment.showErrorDialog(err.message.toString(),authenticateFunction.fragment.appversion,"En")
    }

}
