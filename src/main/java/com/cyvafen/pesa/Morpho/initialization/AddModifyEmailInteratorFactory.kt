package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

/**
 * Returns a fresh {@link AddModifyEmailInterator} built from
 * {@code services.api} and {@code services.preferences} for fetching the
 * entity details.
 */
internal object AddModifyEmailInteratorFactory : (Services) -> AddModifyEmailInterator {
    /** Builds the interactor with the api and the preferences. */
    override fun invoke(service: Services): AddModifyEmailInterator =
        AddModifyEmailInterator(service.api, service.preferences)
}
