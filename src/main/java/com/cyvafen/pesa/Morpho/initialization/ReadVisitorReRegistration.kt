/*
 * Returns the getVisitorRERegistration flag from Services without changing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReadVisitorReRegistration : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRERegistration
    }

}
