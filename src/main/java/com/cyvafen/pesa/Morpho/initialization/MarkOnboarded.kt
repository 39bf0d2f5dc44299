/*
 * Stores true as the onboarded flag in preferences. Repeated calls write the same value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MarkOnboarded : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveIsonBoarded(true)
    }
}
