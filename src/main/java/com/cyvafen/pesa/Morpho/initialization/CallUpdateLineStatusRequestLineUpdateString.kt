/*
 * Returns the services' request line update value, identical to
 * CallUpdateLineStatusRequestLineUpdate.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusRequestLineUpdateString : (Services) -> String {

    override fun invoke(services: Services) = services.getRequestLineUpdate
}
