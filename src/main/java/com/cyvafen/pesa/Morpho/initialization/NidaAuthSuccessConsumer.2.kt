package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class NidaAuthSuccessConsumer(private val fragment: SIMUpgradeFragment, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // Saved before verifyNida, so the token is in preferences when it runs. A null
        // sessionToken throws.
        services.preferences.saveToken(it.sessionToken!!)
        fragment.verifyNida()
    }
}
