/*
 * Returns the string array that Services exposes as getLastNNIMNumber, with no processing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetLastNnImNumbers: (Services) -> Array<String> {
    override fun invoke(service: Services) = service.getLastNNIMNumber
}
