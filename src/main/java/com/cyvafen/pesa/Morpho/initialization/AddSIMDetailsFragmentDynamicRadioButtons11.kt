/*
 * Returns the getLastNNIMNumber string array of the given Services, read each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentDynamicRadioButtons11 : (Services) -> Array<String> {
  override fun invoke(services: Services): Array<String> {
    return services.getLastNNIMNumber
  }
}
