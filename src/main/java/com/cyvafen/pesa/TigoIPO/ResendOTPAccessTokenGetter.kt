/*
 * Supplies the access token retrieved from the Services' stored preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ResendOTPAccessTokenGetter : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
