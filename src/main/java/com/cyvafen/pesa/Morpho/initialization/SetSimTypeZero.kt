/*
 * Sets the SIM type held in Services to the value zero.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetSimTypeZero: (Services) -> Unit {
    override fun invoke(service: Services) {
        service.sIMType = 0
    }
}
