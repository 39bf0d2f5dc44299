/*
 * Returns the getLastNNIMNumber string array held by the given Services when called.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentDynamicRadioButtons3 : (Services) -> Array<String> {
  override fun invoke(services: Services): Array<String> {
    return services.getLastNNIMNumber
  }
}
