/*
 * Sets the fromSimSwapDiplomatQuestion flag on the given Services object to true.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SetFromSimSwapDiplomatTrue : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.fromSimSwapDiplomatQuestion = true
    }
}
