/*
 * Function object returning Services.getIsMinorRegisteration unchanged, for callers that take a
 * (Services) -> Boolean.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BlacklistMinorRegistrationFlagGetter : (Services) -> Boolean {
    override operator fun invoke(it: Services): Boolean {
        return it.getIsMinorRegisteration
    }
}
