/*
 * Reads the currently stored session token from the services' preferences on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object VerifyEmailSessionToken : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}
