/*
 * Reacts to an authentication error by calling fromServices with NidaErrorRequestTypeApp, hiding
 * the validation loading view, and showing the throwable's message in an error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class AuthenticationErrorHandler(private val authenticate: NidaErrorAuthenticate) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		authenticate.outerFragment.fromServices(NidaErrorRequestTypeApp)
		// Requires the fragment's view to exist; a null view throws here.
		authenticate.outerFragment.view!!.findViewById<View>(R.id.loading_nidaverify_validate).visibility = View.GONE
		// A null message becomes the text "null" through toString.
		authenticate.outerFragment.ShowErroDialog(t.message.toString(), authenticate.outerFragment.appversion, "En")
	}
}
