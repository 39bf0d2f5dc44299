/*
 * Handles a failed authentication on the diplomat details fragment. It sets the stored request
 * type back to "App", hides the diplomat loading view and shows the error message in a dialog,
 * using the fragment's app version and "En".
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import io.reactivex.functions.Consumer

class DiplomatErrorAuthenticateErrorConsumer(private val authenticateFunction: DiplomatErrorAuthenticateFunction) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        fromServices(authenticateFunction.fragment) {
            preferences.saveRequestType("App")
        }
        val diplomatloading =
            authenticateFunction.fragment.requireView().findViewById<View>(R.id.diplomatLoading)
        diplomatloading.visibility = View.GONE
        authenticateFunction.fragment.showErrorDialog(err.message.toString(),authenticateFunction.fragment.appversion,"En",2)
    }
}
