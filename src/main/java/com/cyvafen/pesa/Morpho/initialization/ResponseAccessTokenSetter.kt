/*
 * When invoked, copies the access token from a re-registration OTP response into Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseReRegGetOTP

class ResponseAccessTokenSetter(private val responseStatus: ResponseReRegGetOTP) : (Services) -> Unit {
    override fun invoke(p1: Services) {
        p1.reRegAccessToken = responseStatus.accessToken
    }

}
