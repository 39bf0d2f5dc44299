/*
 * Sets the additionalSIM flag on Services to true for an added SIM.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAdditionalSimTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.additionalSIM = true
    }
}
