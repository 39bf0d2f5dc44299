/*
 * Function object that returns the entity officer type held by Services, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallUpdateLineStatusEntityOfficerType : (Services) -> String {
    override fun invoke(services: Services): String = services.getEntityOfficerType
}
