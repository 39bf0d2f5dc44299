/*
 * Builds a new AddModifyEmailInterator from the api and preferences of the given services on each
 * call.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object VerifyEmailVerifyResponse :  Function1<Services, AddModifyEmailInterator> {
    override fun invoke(services: Services): AddModifyEmailInterator = AddModifyEmailInterator(services.api, services. preferences)
}
