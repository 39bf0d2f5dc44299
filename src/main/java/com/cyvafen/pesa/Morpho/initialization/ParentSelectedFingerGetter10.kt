/*
 * Returns services.getParentSelectedFinger unchanged, wrapped as a (Services) -> String function
 * object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ParentSelectedFingerGetter10 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getParentSelectedFinger
    }
}
