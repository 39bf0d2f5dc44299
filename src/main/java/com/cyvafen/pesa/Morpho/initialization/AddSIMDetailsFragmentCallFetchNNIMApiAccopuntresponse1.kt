/*
 * Builds a new AddModifyEmailInterator from the api and preferences of the given Services on every
 * invocation, so no instance is reused between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object AddSIMDetailsFragmentCallFetchNNIMApiAccopuntresponse1 :
    (Services) -> AddModifyEmailInterator {
  override fun invoke(services: Services): AddModifyEmailInterator {
    return AddModifyEmailInterator(services.api, services.preferences)
  }
}
