/*
 * Returns the getreRegisteration flag from the given services when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaVerificationFpLessReRegistration : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getreRegisteration
}
