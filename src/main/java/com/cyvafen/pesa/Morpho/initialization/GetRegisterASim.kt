/*
 * Returns the Boolean getRegisterASim flag read straight from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetRegisterASim: (Services) -> Boolean {
    override fun invoke(service: Services): Boolean {
        return service.getRegisterASim
    }
}
