/*
 * True only when the Services screen name equals "TLOnboard" exactly, using case-sensitive string
 * comparison.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsTlOnboardScreen : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getScreenName == "TLOnboard"
    }
}
