/*
 * Builds a new AddModifyEmailInterator from the services' api and preferences on every call, so no
 * instance is shared between two invocations.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object ReserveNNIMAccountInteractor : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(services.api, services.preferences)
    }
}
