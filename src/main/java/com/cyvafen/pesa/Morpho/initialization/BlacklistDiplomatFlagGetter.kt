/*
 * Function object returning the diplomat flag read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BlacklistDiplomatFlagGetter : (Services) -> Boolean {
    override operator fun invoke(it: Services): Boolean {
        return it.getDiplomat
    }
}
