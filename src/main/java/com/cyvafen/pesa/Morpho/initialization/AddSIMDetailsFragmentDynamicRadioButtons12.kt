/*
 * Returns the getLastNNIMNumber string array of the given Services, read afresh on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentDynamicRadioButtons12 : (Services) -> Array<String> {
  override fun invoke(services: Services): Array<String> {
    return services.getLastNNIMNumber
  }
}
