/*
 * Returns the services' representation type string unchanged, read on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RepresentationTypeNida: (Services) -> String {

    override fun invoke(services: Services) =
        services.getRepresentationType
}
