/*
 * Function object returning the diplomat flag held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetDiplomatFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getDiplomat
}
