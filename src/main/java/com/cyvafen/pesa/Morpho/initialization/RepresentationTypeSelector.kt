/*
 * Singleton function object that returns the getRepresentationType string held by a Services
 * instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RepresentationTypeSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getRepresentationType
    }
}
