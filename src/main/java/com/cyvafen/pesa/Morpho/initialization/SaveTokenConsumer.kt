package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class SaveTokenConsumer(private val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws NullPointerException here, before anything is saved.
        services.preferences.saveToken(it.sessionToken!!)
    }

}
