/*
 * Clears the reservecode field on the shared Services object each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.onViewCreated. */
@Suppress("PrivatePropertyName")
internal object NidaClearReserveCode : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.reservecode = ""
    }
}
