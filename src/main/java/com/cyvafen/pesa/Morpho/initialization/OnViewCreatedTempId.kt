/*
 * Function object that returns the temp ID held by the given services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedTempId: (Services) -> String {
    override fun invoke(services: Services) = services.getTempID
}
