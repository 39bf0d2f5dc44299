/*
 * Reads the diplomat flag by returning the services' getDiplomat value unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object GetDiplomatFlagAction: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getDiplomat
    }
}
