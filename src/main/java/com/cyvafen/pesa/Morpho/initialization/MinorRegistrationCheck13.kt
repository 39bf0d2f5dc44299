/*
 * Function object returning the getminorRegisteration Boolean read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MinorRegistrationCheck13 : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getminorRegisteration
}
