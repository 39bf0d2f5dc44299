/*
 * Returns the entity officer type currently held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OfficerDetailsType : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getEntityOfficerType
  }
}
