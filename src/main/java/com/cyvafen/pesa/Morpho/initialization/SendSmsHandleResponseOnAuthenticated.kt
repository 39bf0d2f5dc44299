/*
 * On successful authentication, saves the session token and then asks the handler's fragment to
 * send the SMS through its API call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class SendSmsHandleResponseOnAuthenticated(private val handler : SendSmsHandleResponseAuthenticate, private val service: Services):Consumer<AuthenticationResponse> {

        override fun accept(it: AuthenticationResponse) {

            // The !! throws when sessionToken is null, which prevents the SMS call on the next
            // line.
            service.preferences.saveToken(it.sessionToken!!)
            handler.fragment.callAPItoSendSMS()
        }

}
