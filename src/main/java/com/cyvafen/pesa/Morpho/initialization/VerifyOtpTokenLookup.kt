/*
 * Returns the token stored in svc.preferences, read anew on each invoke.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object VerifyOtpTokenLookup : (Services) -> String {
    override fun invoke(svc: Services) = svc.preferences.retrieveToken()
}
