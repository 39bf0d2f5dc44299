/*
 * Function object returning the getVisitorRERegistration Boolean read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VisitorReRegistration : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getVisitorRERegistration
}
