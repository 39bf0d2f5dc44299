/*
 * Hands back the getLastNNIMNumber string array of the given Services as read at call time.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentDynamicRadioButtons13 : (Services) -> Array<String> {
  override fun invoke(services: Services): Array<String> {
    return services.getLastNNIMNumber
  }
}
