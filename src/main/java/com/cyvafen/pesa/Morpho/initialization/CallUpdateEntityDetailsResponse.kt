/*
 * Builds a new AddModifyEmailInterator on each invocation from the services' API client and
 * preferences, so nothing is kept between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object CallUpdateEntityDetailsResponse : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator =
        AddModifyEmailInterator(services.api, services.preferences)
}
