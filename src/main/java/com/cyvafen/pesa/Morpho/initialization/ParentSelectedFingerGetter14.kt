/*
 * Function object that reads getParentSelectedFinger from the given services and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ParentSelectedFingerGetter14 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getParentSelectedFinger
    }
}
