/*
 * Reads the same getDiplomat flag as BlacklistDiplomatFlagGetter, but as its own separate function
 * object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object DiplomatFlagGetter : (Services) -> Boolean {
    override operator fun invoke(it: Services): Boolean {
        return it.getDiplomat
    }
}
