/*
 * On a successful authentication response, stores the session token in preferences, then asks the
 * outer fragment to verify NIDA.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class AuthenticationSaver(private val authenticate: NidaErrorAuthenticate,
		private val services: Services) : Consumer<AuthenticationResponse> {
	override fun accept(t: AuthenticationResponse) {
		with(services) {
			// A null session token throws here, so verifyNida is not reached.
			preferences.saveToken(t.sessionToken!!)
		}

		// Runs only after the token is saved.
		authenticate.outerFragment.verifyNida()
	}
}
