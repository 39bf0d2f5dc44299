/*
 * Function object returning Services.getRegisterASim unchanged, for callers expecting a (Services)
 * -> Boolean.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BlacklistRegisterSimFlagGetter : (Services) -> Boolean {
    override operator fun invoke(it: Services): Boolean {
        return it.getRegisterASim
    }
}
