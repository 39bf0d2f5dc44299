/*
 * Passes through services.getParentSelectedFinger as a reusable (Services) -> String function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ParentSelectedFingerGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getParentSelectedFinger
    }
}
