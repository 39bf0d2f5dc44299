/*
 * Returns the getSimUpgrade value of the given Services unchanged, wrapped as a (Services) ->
 * Boolean function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimUpgrade : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getSimUpgrade
    }
}
