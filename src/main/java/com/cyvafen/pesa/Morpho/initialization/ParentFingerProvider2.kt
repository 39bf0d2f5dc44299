/*
 * Function object that returns services.getParentSelectedFinger for whichever Services it's given.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ParentFingerProvider2: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getParentSelectedFinger
    }
}
