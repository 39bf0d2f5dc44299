/*
 * Returns the negation of the services' getreRegisteration flag, so true means it is false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NotReRegisteredCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return !services.getreRegisteration
    }
}
