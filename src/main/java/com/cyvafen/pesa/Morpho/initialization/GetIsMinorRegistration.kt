/*
 * Reads the minor-registration flag from Services and hands it back to the caller unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetIsMinorRegistration: (Services) -> Boolean {
    override fun invoke(service: Services): Boolean {
        return service.getIsMinorRegisteration
    }
}
