/*
 * Returns the getisSimSwapDiplomat value of the given Services unchanged, wrapped as a (Services)
 * -> Boolean function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimSwapDiplomat : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean {
        return services.getisSimSwapDiplomat
    }
}
