/*
 * Stores the authenticated session token, then has the outer handler's fragment update its bundle
 * purchase.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class HandleErrorSaveToken(
    val outer: HandleErrorAuthenticate,
    val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(t: AuthenticationResponse?) {
        // Throws if the response or its token is null.
        services.preferences.saveToken(t!!.sessionToken!!)
        outer.fragment.updateBuyBundle()
    }

}
