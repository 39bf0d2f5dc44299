/*
 * When authentication succeeds, saves the session token and then verifies the OTP currently
 * entered in the fragment.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class ErrorOtpSuccess(
    private val fragment: TigoIPOKYCFragment,
    private val services: Services
) : Consumer<AuthenticationResponse>
{
    override fun accept(it: AuthenticationResponse)
    {
        // A null sessionToken throws here, and verification is then skipped.
        services.preferences.saveToken(it.sessionToken!!)
        fragment.verifyOTP(fragment.getEnteredOTP())
    }
}
