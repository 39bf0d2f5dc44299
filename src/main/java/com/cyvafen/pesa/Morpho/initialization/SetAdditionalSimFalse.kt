/*
 * Clears the additionalSIM flag on Services by setting it to false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAdditionalSimFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.additionalSIM = false
    }
}
