/*
 * Function object that sets the SIM type in Services to 1.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetSimTypeOne : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setSIMType(1)
    }
}
