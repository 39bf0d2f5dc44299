/*
 * Sets the selfreRegisteration flag on Services to false when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetSelfRegisteration : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.selfreRegisteration = false
    }

}
