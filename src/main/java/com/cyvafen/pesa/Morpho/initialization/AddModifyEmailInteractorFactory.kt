/*
 * Builds an AddModifyEmailInterator from a Services instance, passing it that instance's api and
 * preferences, as a function object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

object AddModifyEmailInteractorFactory : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(
            services.api,
            services.preferences
        )
    }
}
