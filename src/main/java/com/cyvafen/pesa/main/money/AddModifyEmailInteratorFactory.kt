/*
 * Builds an AddModifyEmailInterator from the shared services by passing along their api and
 * preferences objects.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

object AddModifyEmailInteratorFactory : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator = AddModifyEmailInterator(services.api, services.preferences)
}
