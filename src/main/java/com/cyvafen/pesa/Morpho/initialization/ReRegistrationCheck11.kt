/*
 * Function object returning the getreRegisteration Boolean read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReRegistrationCheck11 : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getreRegisteration
}
