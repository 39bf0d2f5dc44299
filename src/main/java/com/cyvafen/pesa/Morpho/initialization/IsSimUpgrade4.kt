/*
 * Predicate whose result is simply the Services SIM upgrade flag at call time.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimUpgrade4 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getSimUpgrade
    }
}
