package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class SaveSessionTokenConsumer(private val fragment: NIDACheckFragment,
                               private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // Throws if sessionToken is null, so verifyNida runs only after a token is saved.
        services.preferences.saveToken(it.sessionToken!!)
        fragment.verifyNida()
    }
}
