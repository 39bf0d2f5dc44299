/*
 * Function object returning the minor-registration flag held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetIsMinorRegistrationFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getIsMinorRegisteration
}
