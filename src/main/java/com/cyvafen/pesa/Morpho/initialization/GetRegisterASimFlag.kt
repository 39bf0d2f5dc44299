/*
 * Function object returning the register-a-SIM flag held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetRegisterASimFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getRegisterASim
}
